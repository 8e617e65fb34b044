/*
 * Provides the expanded player's seek bar with position and duration labels. bind stores the
 * latest item and playing state, refreshes the labels, and moves the thumb unless a drag ended
 * less than 500 ms ago, so a stale position does not snap it back. A drag pauses playback. While
 * dragging, onProgressChanged keeps a copy of the item at the thumb's position so the labels
 * follow it. On release, playback either restarts from that position or seeks to it, depending on
 * whether it was playing before the drag. The panel callbacks do nothing here.
 */
package io.github.fensalio.pirate.module.player.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import app.podcast.episodes.playback.PlaybackFinish
import app.player.data.PlayerItem
import app.player.listener.PlayerListener
import app.player.event.PlayerEvent
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.app.service.PlayerService
import kotlinx.android.synthetic.main.layout_player_seek.view.*

class PlayerSeekLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?
) : ConstraintLayout(context, attrs), PlayerListener, SeekBar.OnSeekBarChangeListener {

  // Holds the last bound item, later replaced by copies at the dragged position; while null, seek
  // touches are ignored.
  private var item: PlayerItem? = null
  private var progress: Int = 0

  private var playing: Boolean = false
  private var wasPlayingBeforeSeek: Boolean = false
  // Wall-clock time of the last drag release; starting at 0 means no bind is skipped before the
  // first drag.
  private var lastSeekTime: Long = 0L

  override fun bind(item: PlayerItem, event: PlayerEvent) {
    this.item = item

    playing = PlayerService.isPlaying(event)
    updateTimeLabels(item, event)

    // Example: after a release at t=1000, a bind at t=1300 updates the labels but leaves the thumb
    // where the user dropped it.
    if ((System.currentTimeMillis() - lastSeekTime) < 500L) {
      return
    }

    seekBar.max = item.duration.toInt()
    seekBar.progress = item.playPosition.toInt()
  }

  // Called with no event during drags, so then only the finished check can replace the time text.
  private fun updateTimeLabels(item: PlayerItem, event: PlayerEvent? = null) {
    // 2: buffering, 4: ended
    if (event != null && event.playbackState == 2) {
      playPosition.text = context.getString(R.string.player_text_loading)
    } else if ((event != null && event.playbackState == 4) ||
      PlaybackFinish.isFinished(item.duration, item.playPosition)) {
      playPosition.text = context.getString(R.string.text_finished)
    } else {
      // Example: 125,400 ms gives 125 s, which is 2 min 5 s and shows as "02:05"; minutes never
      // roll into hours, so 75 minutes shows as "75:00".
      val playPositionTimeInSeconds = item.playPosition / 1000L
      val playPositionTimeInMinutesOnly = playPositionTimeInSeconds / 60L
      val playPositionTimeInSecondsOnly = playPositionTimeInSeconds % 60L
      val playPositionTimeInMinutesText = playPositionTimeInMinutesOnly.toString().let {
        if (it.length < 2) {
          "0$it"
        } else {
          it
        }
      }
      val playPositionTimeInSecondsText = playPositionTimeInSecondsOnly.toString().let {
        if (it.length < 2) {
          "0$it"
        } else {
          it
        }
      }
      playPosition.text = "$playPositionTimeInMinutesText:$playPositionTimeInSecondsText"
    }

    // Uses the same format for the total length, e.g. 3,600,000 ms shows as "60:00".
    val durationTimeInSeconds = item.duration / 1000L
    val durationTimeInMinutesOnly = durationTimeInSeconds / 60L
    val durationTimeInSecondsOnly = durationTimeInSeconds % 60L
    val durationTimeInMinutesText = durationTimeInMinutesOnly.toString().let {
      if (it.length < 2) {
        "0$it"
      } else {
        it
      }
    }
    val durationTimeInSecondsText = durationTimeInSecondsOnly.toString().let {
      if (it.length < 2) {
        "0$it"
      } else {
        it
      }
    }
    duration.text = "$durationTimeInMinutesText:$durationTimeInSecondsText"
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    seekBar.setOnSeekBarChangeListener(this)
  }

  override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    // This also runs when bind sets the progress; the cached value is what onStopTrackingTouch
    // sends.
    item = item?.copy(playPosition = progress.toLong())?.apply {
      updateTimeLabels(this)
    }
    this.progress = progress
  }

  override fun onStartTrackingTouch(seekBar: SeekBar) {
    item?.let {
      // Captures the playing state before pausing, because later binds overwrite playing.
      wasPlayingBeforeSeek = playing
      PlayerService.pause(context, it.guid)
    }
  }

  override fun onStopTrackingTouch(seekBar: SeekBar) {
    // Set before the play or seek call, so binds that arrive within the next 500 ms do not move
    // the thumb.
    lastSeekTime = System.currentTimeMillis()
    item?.let {
      val seekProgressInMillis = progress.toLong()
      // A paused episode stays paused and only moves; one that was playing resumes at the new
      // spot.
      if (wasPlayingBeforeSeek) {
        PlayerService.play(context, it.guid, seekProgressInMillis)
      } else {
        PlayerService.seekTo(context, it.guid, seekProgressInMillis)
      }
    }
  }

  override fun onPanelSlide(slideOffset: Float) {

  }

  override fun onPanelStateChanged(state: SlidingUpPanelLayout.PanelState?) {

  }

}
