/*
 * Click handler that, on any click, has the episode detail fragment open the podcast detail screen
 * for the bound item's feed URL.
 */
package app.episodedetail

import android.view.View
import app.podcast.detail.PodcastDetailFragment
import app.podcast.episodes.model.EpisodeDetailItem

class EpisodeClickListener(
    private val fragment: EpisodeDetailFragment,
    private val item: EpisodeDetailItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.openFragment(
            PodcastDetailFragment::class,
            PodcastDetailFragment.newArguments(item.feedUrl)
        )
    }
}
