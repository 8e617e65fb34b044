/*
 * Shows the collapsed mini-player bar: a cover, the episode title, a podcast and author line, a
 * progress bar with the buffered position, and a play/pause button. Each call to bind refreshes
 * these views from the current item and event, and skips text and image writes when nothing
 * changed. The button's listener is replaced on each bind, depending on whether the service
 * reports that it is playing. onPanelSlide and onPanelStateChanged cross-fade the button and
 * progress bar against the collapse view as the sliding panel moves.
 */
package io.github.fensalio.pirate.module.player.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import app.podcast.episodes.playback.PlaybackFinish
import app.player.data.PlayerItem
import app.player.listener.PlayerListener
import app.player.event.PlayerEvent
import app.util.applyTooltip
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.app.service.PlayerService
import kotlinx.android.synthetic.main.layout_player_collapse.view.*

class PlayerCollapseLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?
) : ConstraintLayout(context, attrs), PlayerListener {

  // Receives the item's guid when the cover is tapped; while null, cover taps do nothing.
  var onClickCoverDelegate: ((String) -> Unit)? = null

  override fun bind(item: PlayerItem, event: PlayerEvent) {
    val episodeCover = item.episodeCoverUrl
    val podcastCover = item.podcastCoverUrl

    // The cover reloads only when either URL changes, so repeated binds do not reload the image.
    // The click listener is re-set on every bind to capture this item's guid.
    if (!TextUtils.equals(cover.imageUrl, episodeCover) || !TextUtils.equals(cover.fallbackUrl, podcastCover)) {
      cover.setImageUrls(episodeCover, podcastCover)
    }
    cover.setOnClickListener {
      onClickCoverDelegate?.invoke(item.guid)
    }

    val newTitle = item.episodeTitle
    if (!TextUtils.equals(title.text, newTitle)) {
      title.text = newTitle
    }
    // Example: podcast "Show" by "Ann" yields "Show" + text_dot + "Ann"; when the author equals
    // the podcast title, only the title is shown.
    val newInfo = StringBuilder(item.podcastTitle).apply {
      if (!TextUtils.equals(item.podcastTitle, item.author)) {
        append(context.getString(R.string.text_dot))
        append(item.author)
      }
    }
    if (!TextUtils.equals(info.text, newInfo)) {
      info.text = newInfo
    }

    // Duration, position and buffered position share one millisecond scale, each cut to Int, so
    // progress reads as a fraction of max.
    progressBar.max = item.duration.toInt()
    progressBar.progress = item.playPosition.toInt()
    progressBar.secondaryProgress = event.bufferedPosition.toInt()

    if (PlayerService.isPlaying(event)) {
      action.setImageResource(R.drawable.ic_action_pause)
      action.applyTooltip(R.string.player_tooltip_pause)
      action.setOnClickListener {
        PlayerService.pause(context, item.guid)
      }
    } else {
      action.setImageResource(R.drawable.ic_action_play)
      action.applyTooltip(R.string.player_tooltip_play)
      action.setOnClickListener {
        // Play starts from 0 when PlaybackFinish.isFinished reports the episode as finished;
        // otherwise it resumes at playPosition.
        val positionInMillis = if (PlaybackFinish.isFinished(item.duration, item.playPosition)) {
          0L
        } else {
          item.playPosition
        }
        PlayerService.play(context, item.guid, positionInMillis)
      }
    }
  }

  override fun onPanelSlide(slideOffset: Float) {
    // At offset 0 the button and progress bar are opaque and collapse is transparent, and at 1 the
    // reverse; at 0.25 the button is at 0.75 alpha.
    action.alpha = 1.0F - slideOffset
    collapse.alpha = slideOffset
    progressBar.alpha = 1.0F - slideOffset
  }

  override fun onPanelStateChanged(state: SlidingUpPanelLayout.PanelState?) {
    // Null, collapsed and hidden are treated alike as the resting collapsed look.
    if (state == null || state == SlidingUpPanelLayout.PanelState.COLLAPSED || state == SlidingUpPanelLayout.PanelState.HIDDEN) {
      action.visibility = View.VISIBLE
      collapse.visibility = View.INVISIBLE
      progressBar.alpha = 1.0F
    } else if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
      action.visibility = View.INVISIBLE
      collapse.visibility = View.VISIBLE
      progressBar.alpha = 0.0F
    } else {
      // Any other state shows both views and leaves their alpha to onPanelSlide.
      action.visibility = View.VISIBLE
      collapse.visibility = View.VISIBLE
    }
  }

}
