/*
 * Observes notification-state updates and swaps the new value into the fragment's episode list in
 * place. It scans for the first PodcastNotificationItem, replaces it and asks the adapter for a
 * payload-only rebind of that row; if the list holds none, nothing changes.
 */
package app.podcast.detail

import androidx.lifecycle.Observer
import app.podcast.list.item.PodcastNotificationItem
import io.github.fensalio.pirate.module.podcast.holder.PodcastNotificationHolder

class EpisodeUpdateObserver(private val fragment: PodcastDetailFragment) : Observer<PodcastNotificationItem> {

    override fun onChanged(value: PodcastNotificationItem) {
        val itemCount = fragment.episodes.size
        for (index in 0 until itemCount) {
            if (fragment.episodes[index] is PodcastNotificationItem) {
                fragment.episodes[index] = value
                // The payload lets the holder update its toggle without a full rebind of the row.
                fragment.adapter.notifyItemChanged(index, PodcastNotificationHolder.payload)
                break
            }
        }
    }

}
