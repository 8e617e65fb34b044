/*
 * Wraps an iTunes search response: the reported result count and a list of ITunesSearchResult
 * entries, which may be null.
 */
package io.github.fensalio.pirate.api.itunes.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ITunesSearchResultList(
    @SerializedName("resultCount")
    val resultCount: Int = 0,
    @SerializedName("results")
    val resultList: List<ITunesSearchResult>? = null
)
