package io.github.fensalio.pirate.api.pirate.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Episode(
    @SerializedName("guid")
    val guid: String,
    @SerializedName("feed_url")
    val feedUrl: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("author")
    val author: String,
    @SerializedName("cover_url")
    val coverUrl: String,
    @SerializedName("website_url")
    val websiteUrl: String? = null,
    @SerializedName("enclosure")
    val enclosure: Enclosure,
    @SerializedName("duration")
    val duration: Long = 0,
    @SerializedName("pub_time")
    val pubTime: Long = 0
) {
    // Episodes are identified by their guid only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as Episode
        // Only guid counts, so copies with other fields changed still compare equal and collapse
        // in sets.
        if (guid != other.guid) return false
        return true
    }

    /**
     * Hashes the same single field equals compares, keeping equal episodes in one hash bucket.
     */
    override fun hashCode(): Int {
        return guid.hashCode()
    }
}
