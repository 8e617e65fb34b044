/*
 * Shows a search result's cover, title and subtitle and forwards taps to onItemClick. Whether a
 * row can be tapped is decided on every bind from its cover string, so a reused holder gets its
 * listener reset each time.
 */
package io.github.fensalio.pirate.module.search.holder

import android.os.Build
import android.view.View
import app.view.ViewUtils
import app.shared.core.main.module.search.item.SearchItem
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder
import io.github.fensalio.pirate.widget.CoverImageView

class SearchHolder(view: View) : BaseHolder<SearchItem>(view) {

    private val cover: CoverImageView by lazy { rootView.findViewById<CoverImageView>(R.id.cover) }
    private val title: MaterialTextView by lazy { rootView.findViewById<MaterialTextView>(R.id.title) }
    private val subtitle: MaterialTextView by lazy { rootView.findViewById<MaterialTextView>(R.id.subtitle) }

    init {
        // On API 23 and up, the root uses a selectable foreground and drops its background, so
        // touch feedback draws over the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootView.apply {
                ViewUtils.applySelectableForeground(this)
                background = null
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    var onItemClick: ((SearchItem) -> Unit)? = null

    override fun bind(item: SearchItem) {
        // A cover string that contains "res" leaves the row with no listener and not clickable.
        // Any other cover makes a tap pass this item to onItemClick.
        if (item.cover.contains("res")) {
            rootView.setOnClickListener(null)
            rootView.isClickable = false
        } else {
            rootView.setOnClickListener {
                onItemClick?.invoke(item)
            }
            rootView.isClickable = true
        }

        cover.setImageUrls(item.cover)

        title.text = item.title
        subtitle.text = item.subtitle
    }

}
