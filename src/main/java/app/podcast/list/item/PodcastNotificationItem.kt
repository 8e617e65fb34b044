/*
 * Holds the enable and checked flags of a notification item.
 */
package app.podcast.list.item

data class PodcastNotificationItem(
        val enable: Boolean,
        val checked: Boolean
)
