/*
 * Shows one subscribed podcast as a list row and opens its detail page on tap. The four views are
 * looked up lazily on first use. The click listener is set once in init but reads item only when
 * tapped, so it opens the podcast the holder was last bound to. bind loads the cover through Glide
 * and fills the title, author and unread count.
 */
package io.github.fensalio.pirate.module.podcast.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ResourceIds
import app.podcast.detail.PodcastDetailFragment
import app.podcast.list.item.PodcastListItem
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder

/**
 * A subscribed podcast in list mode: cover, title, author and unread count; a tap opens its page.
 */
class PodcastListHolder(view: View) : BaseHolder<PodcastListItem>(view) {

  private val cover by lazy { rootView.findViewById<AppCompatImageView>(ResourceIds.cover) }
  private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }
  private val subtitle by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.subtitle) }
  private val unread by lazy { rootView.findViewById<MaterialTextView>(R.id.unread) }

  init {
    rootView.setOnClickListener { navigateTo(PodcastDetailFragment::class, PodcastDetailFragment.newArguments(item.feedUrl)) }
  }

  override fun bind(item: PodcastListItem) {
    Glide.with(cover).load(item.coverUrl).into(cover)
    title.text = item.title
    subtitle.text = item.author
    unread.text = item.unreadCount.toString()
    // A count of 0 hides the badge with GONE, so it takes no space; a count of 3 shows "3".
    unread.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
  }
}
