package app.episodedetail.text

import android.content.Context
import android.text.format.DateUtils
import com.google.android.exoplayer2.offline.Download
import io.github.fensalio.pirate.R

/**
 * The info line under an episode's title, e.g. "New · Mar 3 · 12 min left · Downloading 42.5%".
 * Parts that are unknown or don't apply are left out.
 */
object EpisodeInfoFormatter {

  /**
   * Times are in ms. Listening shows the time left once playback has started, "Played" once the
   * position reaches the duration, else the duration. Download states: 2 downloading (with the
   * percentage when known, i.e. not negative), 3 completed; others add nothing.
   */
  fun format(
    context: Context?,
    duration: Long,
    pubTime: Long,
    unread: Boolean,
    playPosition: Long,
    downloadState: Int,
    percentDownloaded: Float
  ): CharSequence {
    if (context == null) return ""
    val parts = mutableListOf<String>()
    if (unread) parts.add(context.getString(R.string.episode_info_new))
    if (pubTime > 0) {
      parts.add(DateUtils.formatDateTime(context, pubTime, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH))
    }
    if (duration > 0) {
      parts.add(
        when {
          playPosition >= duration -> context.getString(R.string.episode_info_played)
          playPosition > 0 -> context.getString(R.string.episode_info_left, minutes(context, duration - playPosition))
          else -> minutes(context, duration)
        }
      )
    }
    when (downloadState) {
      Download.STATE_DOWNLOADING -> parts.add(
        if (percentDownloaded >= 0) {
          context.getString(R.string.episode_info_downloading_percent, formatPercent(percentDownloaded))
        } else {
          context.getString(R.string.episode_info_downloading)
        }
      )
      Download.STATE_COMPLETED -> parts.add(context.getString(R.string.episode_info_downloaded))
    }
    return parts.joinToString(context.getString(R.string.episode_info_separator))
  }

  /** A percentage with one decimal, e.g. 42.5f gives "42.5" (the caller appends "%"). */
  fun formatPercent(percent: Float): String = String.format("%.1f", percent)

  /** Whole minutes, rounded up, e.g. 61 s gives "2 min" and 3 725 s "1 h 3 min". */
  private fun minutes(context: Context, ms: Long): String {
    val minutes = (ms + 59_999) / 60_000
    return if (minutes < 60) {
      context.getString(R.string.episode_info_minutes, minutes)
    } else {
      context.getString(R.string.episode_info_hours_minutes, minutes / 60, minutes % 60)
    }
  }
}
