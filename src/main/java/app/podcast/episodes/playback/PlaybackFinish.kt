package app.podcast.episodes.playback

object PlaybackFinish {
  // Less than this left to play counts as the end, as the last stored position may fall short
  // of the duration.
  private const val END_MARGIN_MS = 1000L

  /**
   * Whether an episode was played to its end, so playing it again restarts from 0. An unknown
   * (non-positive) duration is never finished.
   */
  fun isFinished(duration: Long, playPosition: Long): Boolean =
    duration > 0 && playPosition >= duration - END_MARGIN_MS
}
