/*
 * Immutable snapshot of one episode and its podcast for the player; changes are made through copy,
 * and shownotes may be null.
 */
package app.player.data

data class PlayerItem(
    val feedUrl: String,
    val podcastTitle: String,
    val podcastCoverUrl: String,

    val guid: String,
    val episodeTitle: String,
    val episodeCoverUrl: String,

    val author: String,
    val duration: Long,
    val playPosition: Long,
    val shownotes: String?
)
