package io.github.fensalio.pirate.database.entity

/**
 * A row of table podcast_extra: the app's own state for one feed. notify is the column
 * enable_notification, and updateTime is cache_time (when the feed was last fetched).
 * subscribeTime is 0 while not subscribed; the home list sorts by it, and reordering rewrites it.
 */
data class PodcastExtra(
    val feedUrl: String,
    val unreadCount: Long = 0,
    val notify: Boolean = false,
    val subscribeTime: Long = 0,
    val updateTime: Long = 0
)
