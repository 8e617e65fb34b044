/*
 * Row data for list mode: feed, cover, title, author, optional website and unread count.
 */
package app.podcast.list.item

data class PodcastListItem(
        val feedUrl: String,
        val coverUrl: String,
        val title: String,
        val author: String,
        val websiteUrl: String?,
        val unreadCount: Long
)
