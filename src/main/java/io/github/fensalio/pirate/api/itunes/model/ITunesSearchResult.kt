/*
 * Holds one iTunes search entry, mapping JSON keys such as trackName and artworkUrl600 onto
 * shorter property names; each field has a default.
 */
package io.github.fensalio.pirate.api.itunes.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ITunesSearchResult(
    @SerializedName("trackName")
    val name: String? = null,
    @SerializedName("trackCount")
    val count: Int = 0,
    @SerializedName("artistName")
    val author: String? = null,
    @SerializedName("artworkUrl600")
    val coverUrl: String? = null,
    @SerializedName("feedUrl")
    val feedUrl: String? = null
)
