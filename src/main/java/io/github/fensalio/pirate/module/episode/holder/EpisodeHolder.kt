/*
 * Binds an EpisodeItem into a list row and maps gesture hooks of GestureHolder to actions. A swipe
 * fades in the start or end icon and shifts the wrapper. Released past the target, a rightward
 * swipe calls menuCallback with guid and position, and a leftward one pauses the episode or starts
 * it. A click marks the episode read and opens its detail screen, while a long click calls
 * markRead with false. bindPayloads redraws only the icon and subtitle for play-state updates.
 */
package io.github.fensalio.pirate.module.episode.holder

import android.os.Build
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView

import app.platform.MarkReadHelper
import app.episodedetail.EpisodeDetailFragment
import app.episodedetail.text.EpisodeInfoFormatter
import app.podcast.episodes.model.EpisodeItem
import app.podcast.episodes.playback.PlaybackFinish
import app.view.ViewUtils

import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.app.service.PlayerService
import io.github.fensalio.pirate.module.common.holder.GestureHolder
import io.github.fensalio.pirate.widget.CoverImageView

import kotlin.math.abs

class EpisodeHolder(view: View) : GestureHolder<EpisodeItem>(view) {

    val startView by lazy { rootView.findViewById<AppCompatImageView>(R.id.start) }

    val endView by lazy { rootView.findViewById<AppCompatImageView>(R.id.end) }

    private val wrapperView by lazy { rootView.findViewById<View>(R.id.wrapper) }
    private val coverView by lazy { rootView.findViewById<CoverImageView>(R.id.cover) }
    private val titleView by lazy { rootView.findViewById<MaterialTextView>(R.id.title) }
    private val subtitleView by lazy { rootView.findViewById<MaterialTextView>(R.id.subtitle) }

    /**
     * Receives the episode guid and the adapter position when a rightward swipe completes.
     */
    var menuCallback: ((String, Int) -> Unit)? = null
    var dismissCallback: ((Boolean) -> Unit)? = null

    override fun bind(item: EpisodeItem) {
        coverView.setImageUrls(item.coverUrl, item.fallbackUrl)
        titleView.text = item.title
        endView.setImageResource(if (item.isPlaying) R.drawable.ic_action_pause else R.drawable.ic_action_play)
        subtitleView.text = EpisodeInfoFormatter.format(context, item.duration, item.pubTime, item.unread, item.playPosition, item.downloadState, item.percentDownloaded)
    }

    override fun onDragStateChanged(dragDown: Boolean) { dismissCallback?.invoke(dragDown) }

    override fun onLongClick() { MarkReadHelper.markRead(item.guid, item.feedUrl, false) }

    override fun onClick() {
        MarkReadHelper.markRead(item.guid, item.feedUrl, true)
        navigateTo(EpisodeDetailFragment::class, EpisodeDetailFragment.createArguments(item.guid))
    }

    override fun onSwiping(x: Float, target: Float, reverse: Boolean) {
        // Alpha grows with distance up to the target and is clamped at 1. With target 60, x = -30
        // gives end alpha 0.5 and start 0, and x = -90 gives 1.
        val alpha = abs(x) / target
        startView.alpha = if (x > 0) ((if (alpha > 1) 1.0F else alpha)) else 0F
        endView.alpha = if (x < 0) ((if (alpha > 1) 1.0F else alpha)) else 0F
        wrapperView.translationX = x
    }

    override fun onSwiped(x: Float, target: Float) {
        // Releases at or short of the target trigger nothing here.
        if (abs(x) > target) {
            if (x > 0) {
                menuCallback?.invoke(item.guid, bindingAdapterPosition)
            } else if (x < 0) {
                if (item.isPlaying) {
                    PlayerService.pause(context, item.guid) // pause
                } else {
                    // A finished episode restarts at 0, and any other resumes from its saved
                    // position.
                    val finished = PlaybackFinish.isFinished(item.duration, item.playPosition)
                    PlayerService.play(context, item.guid, if (finished) 0 else item.playPosition) // play
                }
            }
        }
    }

    override fun bindPayloads(item: EpisodeItem, payloads: MutableList<Any>) {
        payloads.forEach {
            // Compares with the shared marker object. The first match updates the icon and
            // subtitle, then returns without a full rebind.
            if (it == PLAY_STATE_PAYLOAD) {
                if (item.isPlaying) {
                    endView.setImageResource(R.drawable.ic_action_pause)
                } else {
                    endView.setImageResource(R.drawable.ic_action_play)
                }

                subtitleView.text = EpisodeInfoFormatter.format(context, item.duration, item.pubTime, item.unread, item.playPosition, item.downloadState, item.percentDownloaded)
                return
            }
        }

        // When no payload matches, everything is rebound from the holder's item property.
        bind(this.item)
    }

    companion object {
        /**
         * A plain object instance, so only this exact marker matches.
         */
        val PLAY_STATE_PAYLOAD = Any()
    }

    init {
        // On API 23 and later a selectable foreground replaces the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewUtils.applySelectableForeground(rootView)
            rootView.background = null
        }

        // Shows the play icon until the first bind sets the real state.
        endView.setImageResource(R.drawable.ic_action_play)
    }
}
