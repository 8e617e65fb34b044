package io.github.fensalio.pirate.module.podcast.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ResourceIds
import app.podcast.list.header.HeaderRefreshRunnable
import app.podcast.list.item.PodcastHeaderItem
import app.viewer.ImageViewFragment
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.module.base.BaseHolder
import io.github.fensalio.pirate.module.podcast.widget.GradientTextView

/**
 * The podcast's cover, title, author and description; a long description fades out until tapped,
 * and the cover opens the image viewer.
 */
class PodcastHeaderHolder(view: View) : BaseHolder<PodcastHeaderItem>(view) {

  private val cover by lazy { rootView.findViewById<AppCompatImageView>(ResourceIds.cover) }
  private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }
  private val subtitle by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.subtitle) }
  private val description by lazy { rootView.findViewById<GradientTextView>(ResourceIds.description) }

  init {
    cover.setOnClickListener { ImageViewFragment.show(context, item.coverUrl) }
    description.setOnClickListener {
      description.maxLines = Int.MAX_VALUE
      refresh()
    }
  }

  override fun bind(item: PodcastHeaderItem) {
    Glide.with(cover).load(item.coverUrl).into(cover)
    title.text = item.title
    subtitle.text = item.author
    description.text = item.description
    description.post(HeaderRefreshRunnable(this))
  }

  /**
   * Fades the description while it shows fewer lines than it has.
   */
  fun refresh() {
    description.showGradient = description.lineCount > description.maxLines
  }
}
