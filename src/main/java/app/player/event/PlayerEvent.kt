package app.player.event

import com.google.android.exoplayer2.Player

/**
 * One snapshot of the player for one episode, posted on LiveBus while PlayerService plays.
 * playbackState is ExoPlayer's: 1 idle, 2 buffering, 3 ready, 4 ended.
 */
data class PlayerEvent(
    val guid: String,
    val playWhenReady: Boolean,
    val playbackState: Int,
    val playPosition: Long,
    val bufferedPosition: Long,
    val duration: Long
) {
  // Buffering with play requested counts as playing, so the panel offers pause while it loads.
  fun isPlaying(): Boolean = playWhenReady &&
      (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY)
}
