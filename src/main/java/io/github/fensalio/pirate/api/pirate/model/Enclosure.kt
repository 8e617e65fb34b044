/*
 * Describes an episode's media file by MIME type, URL and length; id has no SerializedName, so it
 * binds by its own name.
 */
package io.github.fensalio.pirate.api.pirate.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Enclosure(
    val id: Long = 0,
    @SerializedName("mime")
    val mime: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("length")
    val length: Long = 0
)
