/*
 * A Runnable that calls refresh on the PodcastHeaderHolder it was given.
 */
package app.podcast.list.header

import io.github.fensalio.pirate.module.podcast.holder.PodcastHeaderHolder

class HeaderRefreshRunnable(private val holder: PodcastHeaderHolder) : Runnable {
    override fun run() {
        holder.refresh()
    }
}
