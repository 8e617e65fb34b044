/*
 * Holds one podcast read from JSON by Gson. Each SerializedName key maps a snake_case field onto a
 * property, and because every parameter has a default, fields missing from the payload keep those
 * defaults. Equality and hashing rest on the feed link alone.
 */
package io.github.fensalio.pirate.api.pirate.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and its members through code shrinking, since Gson reaches them by reflection.
 */
@Keep
data class Podcast(
        // A link to the podcast's RSS feed
        @SerializedName("feed_url")
        var feedUrl: String = "",

        @SerializedName("title")
        var title: String = "",

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("author")
        var author: String = "",

        @SerializedName("cover_url")
        var coverUrl: String = "",

        @SerializedName("website_url")
        var websiteUrl: String? = null,

        @SerializedName("owner")
        var owner: Owner? = null,

        @SerializedName("pub_time")
        var pubTime: Long = 0,

        @SerializedName("episodes")
        var episodes: List<Episode>? = null
) {
    /**
     * Two podcasts with the same feedUrl are equal whatever their titles or episodes, and a
     * subclass instance never equals a Podcast.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Podcast

        if (feedUrl != other.feedUrl) return false

        return true
    }

    /**
     * Hashes only feedUrl, which matches equals.
     */
    override fun hashCode(): Int {
        return feedUrl.hashCode()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Podcast(")
        sb.append("feedUrl=$feedUrl, ")
        sb.append("title=$title, ")
        sb.append("description=$description, ")
        sb.append("author=$author, ")
        sb.append("coverUrl=$coverUrl, ")
        sb.append("websiteUrl=$websiteUrl, ")
        sb.append("owner=$owner, ")
        sb.append("pubTime=$pubTime, ")
        sb.append("episodes=$episodes")
        sb.append(")")
        return sb.toString()
    }
}
