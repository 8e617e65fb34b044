package io.github.fensalio.pirate.database.entity

/**
 * A row of table episode_extra: what the listener did with one episode. EpisodeDaoImpl reads the
 * fields directly, and the getters getInboxTime() and isUnread().
 */
data class EpisodeExtra(
    @JvmField val guid: String,
    @JvmField val feedUrl: String,
    @JvmField val duration: Long = 0,
    val inboxTime: Long = 0,
    @JvmField val playTime: Long = 0,
    @JvmField val playPosition: Long = 0,
    @get:JvmName("isUnread") val unread: Boolean = false
)
