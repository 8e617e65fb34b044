package app.episodedetail

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.podcast.episodes.playback.PlaybackFinish
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.app.service.PlayerService

/**
 * The page's menu: play (from the stored position, or from the start once played to the end),
 * pause, and add to inbox. Play and pause show as the player's events for this episode say.
 */
class EpisodeMenuItemClickListener(private val fragment: EpisodeDetailFragment) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val context = fragment.hostContext()
        when (item.itemId) {
            R.id.play -> {
                val episode = fragment.episode
                val position = episode?.playPosition ?: 0L
                val finished = episode != null && PlaybackFinish.isFinished(episode.duration, position)
                PlayerService.play(context, fragment.guid, if (finished) 0L else position)
            }
            R.id.pause -> PlayerService.pause(context, fragment.guid)
            R.id.inbox -> {
                fragment.downloadViewModel?.addToInbox(fragment.guid)
                // Added once; the action goes away.
                item.isVisible = false
            }
            else -> return false
        }
        return true
    }
}
