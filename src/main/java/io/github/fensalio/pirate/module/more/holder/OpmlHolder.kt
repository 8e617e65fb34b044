/*
 * A fixed row whose title, subtitle and click handler are set once, when the holder is created.
 * bind ignores the item, so every bound OpmlItem shows the same text.
 */
package io.github.fensalio.pirate.module.more.holder

import android.view.View
import app.ResourceIds
import app.more.screens.OpmlFragment
import app.more.screens.item.OpmlItem
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder

/**
 * Fixed row that opens the OPML backup and restore screen.
 */
class OpmlHolder(view: View) : BaseHolder<OpmlItem>(view) {

    private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }
    private val subtitle by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.subtitle) }

    init {
        title.setText(R.string.more_title_opml)
        subtitle.setText(R.string.more_subtitle_opml)

        rootView.setOnClickListener {
            // The tap opens OpmlFragment with no arguments.
            navigateTo(OpmlFragment::class)
        }
    }

    override fun bind(item: OpmlItem) = Unit

}
