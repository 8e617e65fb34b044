package io.github.fensalio.pirate.app.service

import android.media.AudioTrack
import android.os.SystemClock
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * An AudioTrack that plays as a device does: frames are played at the track's sample rate by
 * Robolectric's clock while it plays, not at all while it is paused, and it takes at most half a
 * second more than it has played. Robolectric's own ShadowAudioTrack takes any amount and counts it
 * as played at once, even paused, so ExoPlayer's renderer empties the loaded samples into it while
 * buffering; it is then not ready, the frozen position holds the loader at its 50 s buffer limit,
 * and the player stays buffering.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {

  @RealObject private lateinit var track: AudioTrack
  private var written = 0L
  private var played = 0L
  // Robolectric's uptime when the track last started; -1 while it is not playing.
  private var since = -1L

  private fun head(): Long {
    if (since < 0) return played
    return minOf(written, played + (SystemClock.uptimeMillis() - since) * track.sampleRate / 1000)
  }

  @Implementation
  protected fun native_start() {
    if (since < 0) since = SystemClock.uptimeMillis()
  }

  @Implementation
  protected fun native_pause() {
    played = head()
    since = -1L
  }

  // Takes what fits and says how much; the track moves the buffer on by that.
  private fun take(sizeInBytes: Int): Int {
    val frameSize = track.format.frameSizeInBytes
    val room = (track.sampleRate / 2 - (written - head())).coerceAtLeast(0L)
    val bytes = minOf(sizeInBytes.toLong(), room * frameSize).toInt() / frameSize * frameSize
    written += bytes / frameSize
    return bytes
  }

  @Implementation(minSdk = 29)
  override fun native_write_native_bytes(audioData: ByteBuffer, positionInBytes: Int, sizeInBytes: Int, format: Int, blocking: Boolean) =
    take(sizeInBytes)

  @Implementation
  override fun native_write_byte(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, format: Int, isBlocking: Boolean) =
    take(sizeInBytes)

  @Implementation
  override fun getPlaybackHeadPosition(): Int = head().toInt()

  @Implementation
  override fun flush() {
    written = 0L
    played = 0L
    if (since >= 0) since = SystemClock.uptimeMillis()
  }
}
