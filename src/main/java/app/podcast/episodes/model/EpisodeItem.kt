package app.podcast.episodes.model

/**
 * Only fallbackUrl may be null; every other field must be given a value.
 */
data class EpisodeItem(
    val guid: String,
    val feedUrl: String,
    val title: String,
    val author: String,
    val coverUrl: String,
    val fallbackUrl: String?,
    val duration: Long,
    val pubTime: Long,
    val unread: Boolean,
    val playPosition: Long,
    val downloadState: Int,
    val percentDownloaded: Float,
    val isPlaying: Boolean
)
