/*
 * Models a podcast episode read from snake_case JSON keys, with its media file held in an
 * Enclosure. @JvmField exposes each property as a plain Java field. Equality and hashing both use
 * guid alone, so the two stay consistent for hash-based collections.
 */
package io.github.fensalio.pirate.api.pirate.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Episode(
    @SerializedName("guid")
    @JvmField
    val guid: String,
    @SerializedName("feed_url")
    @JvmField
    val feedUrl: String,
    @SerializedName("title")
    @JvmField
    val title: String,
    @SerializedName("description")
    @JvmField
    val description: String? = null,
    @SerializedName("author")
    @JvmField
    val author: String,
    @SerializedName("cover_url")
    @JvmField
    val coverUrl: String,
    @SerializedName("website_url")
    @JvmField
    val websiteUrl: String? = null,
    @SerializedName("enclosure")
    @JvmField
    val enclosure: Enclosure,
    @SerializedName("duration")
    @JvmField
    val duration: Long = 0,
    @SerializedName("pub_time")
    @JvmField
    val pubTime: Long = 0
) {
    // Episodes are identified by their guid only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as Episode
        // Episodes with the same guid but a different title or enclosure still count as equal, so
        // sets and map keys keep only one of them.
        if (guid != other.guid) return false
        return true
    }

    override fun hashCode(): Int {
        return guid.hashCode()
    }
}
