package app.episodedetail

import androidx.lifecycle.Observer
import app.podcast.episodes.model.EpisodeDetailItem
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.common.widget.ShownotesWebView
import io.github.fensalio.pirate.widget.CoverImageView

/**
 * Binds the loaded episode to the page: the header (cover, podcast, title, info line), the
 * shownotes and the download row; the inbox action shows from then on.
 */
class EpisodeObserver(private val fragment: EpisodeDetailFragment) : Observer<EpisodeDetailItem?> {

    override fun onChanged(item: EpisodeDetailItem?) {
        if (item == null || !fragment.isAddedWithView()) {
            return
        }
        fragment.episode = item
        val view = fragment.requireView()

        view.findViewById<CoverImageView>(R.id.cover).setImageUrls(item.episodeCoverUrl, item.podcastCoverUrl)
        val podcast = view.findViewById<MaterialTextView>(R.id.podcastTitle)
        podcast.text = item.podcastTitle
        podcast.setOnClickListener(EpisodeClickListener(fragment, item))
        view.findViewById<MaterialTextView>(R.id.episodeTitle).text = item.episodeTitle
        fragment.updateSubtitle(item)

        view.findViewById<ShownotesWebView>(R.id.webView).shownotes = item.shownotes
        fragment.bindDownloadState(item)
        fragment.inboxItem?.isVisible = true
    }
}
