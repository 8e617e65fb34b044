/*
 * Holds the feed URL, cover URL and unread count for one album tile.
 */
package app.podcast.list.item

data class PodcastAlbumItem(
        val feedUrl: String,
        val coverUrl: String,
        val unreadCount: Long
)
