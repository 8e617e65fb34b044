/*
 * Bundles one episode's podcast, enclosure, playback and download fields into a single immutable
 * value with generated equality and copy.
 */
package app.podcast.episodes.model

/**
 * Only websiteUrl and shownotes may be null; every other field needs a value.
 */
data class EpisodeDetailItem(
    val feedUrl: String,
    val podcastTitle: String,
    val podcastCoverUrl: String,
    val guid: String,
    val episodeTitle: String,
    val episodeCoverUrl: String,
    val author: String,
    val enclosureUrl: String,
    val enclosureLength: Long,
    val websiteUrl: String?,
    val duration: Long,
    val pubTime: Long,
    val playPosition: Long,
    val shownotes: String?,
    val downloadState: Int,
    val contentLength: Long,
    val percentDownloaded: Float
)
