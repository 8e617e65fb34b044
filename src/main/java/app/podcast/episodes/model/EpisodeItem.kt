package app.podcast.episodes.model

import com.google.android.exoplayer2.offline.Download
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.database.entity.EpisodeExtra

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
) {
    companion object {
        /**
         * An episode's row: its extra gives read and play state, the podcast's title stands in for
         * a missing author, and its download (-1 for none) gives state and progress.
         */
        fun from(episode: Episode, extra: EpisodeExtra?, podcastTitle: String?, download: Download?) = EpisodeItem(
            episode.guid,
            episode.feedUrl,
            episode.title,
            episode.author.ifEmpty { podcastTitle.orEmpty() },
            episode.coverUrl,
            null,
            episode.duration,
            episode.pubTime,
            extra?.unread ?: false,
            extra?.playPosition ?: 0,
            download?.state ?: -1,
            download?.percentDownloaded ?: 0f,
            false
        )
    }
}
