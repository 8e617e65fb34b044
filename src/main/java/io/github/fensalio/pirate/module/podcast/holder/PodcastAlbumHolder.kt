/*
 * Binds a podcast's cover, loaded with Glide, and its unread count, which is hidden when it is
 * zero or below. The click listener is set once in init and reads item when tapped, so it opens
 * the detail page for the feed bound last.
 */
package io.github.fensalio.pirate.module.podcast.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ResourceIds
import app.podcast.detail.PodcastDetailFragment
import app.podcast.list.item.PodcastAlbumItem
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder

/**
 * A subscribed podcast in album mode: its cover with the unread count over it; a tap opens its page.
 */
class PodcastAlbumHolder(view: View) : BaseHolder<PodcastAlbumItem>(view) {

  private val cover by lazy { rootView.findViewById<AppCompatImageView>(ResourceIds.cover) }
  private val unread by lazy { rootView.findViewById<MaterialTextView>(R.id.unread) }

  init {
    rootView.setOnClickListener { navigateTo(PodcastDetailFragment::class, PodcastDetailFragment.newArguments(item.feedUrl)) }
  }

  override fun bind(item: PodcastAlbumItem) {
    Glide.with(cover).load(item.coverUrl).into(cover)
    unread.text = item.unreadCount.toString()
    // GONE rather than INVISIBLE, so the badge takes no space; e.g. a count of 0 hides it, and a
    // count of 3 shows "3".
    unread.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
  }
}
