/*
 * Holds a podcast's feed URL, title, author, cover, and optional description and website.
 */
package app.podcast.list.item

data class PodcastHeaderItem(
        val feedUrl: String,
        val title: String,
        val description: CharSequence?,
        val author: String,
        val coverUrl: String,
        val websiteUrl: String?
)
