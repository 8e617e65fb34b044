/*
 * Applies podcast results to the detail screen. A result is taken if no podcast is held yet or it
 * carries a non-null podcast, so once loaded, a later result with a null podcast is ignored,
 * including its items.
 */
package app.podcast.detail

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import io.github.fensalio.pirate.api.pirate.model.Podcast
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R

class PodcastObserver(private val fragment: PodcastDetailFragment) : Observer<Pair<Podcast?, List<Any>>> {

    override fun onChanged(value: Pair<Podcast?, List<Any>>) {
        if (fragment.podcast == null || value.first != null) {
            fragment.podcast = value.first

            if (fragment.podcast != null) {
                // A hidden button means the subscription state has not arrived yet, so a check is
                // requested only until then.
                val check = !fragment.requireView().findViewById<MaterialTextView>(R.id.subscribeButton).isVisible
                if (check) {
                    fragment.detailViewModel.checkSubscribe(fragment.feedUrl)
                }
            }

            fragment.setItems(value.second)
        }
    }

}
