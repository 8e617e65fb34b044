/*
 * Displays the bound item's description text. The view is looked up lazily on first use, and each
 * later bind overwrites the text.
 */
package io.github.fensalio.pirate.module.more.holder

import android.view.View
import app.ResourceIds
import app.about.item.BottomDescriptionItem
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.module.base.BaseHolder

class BottomDescriptionHolder(view: View) : BaseHolder<BottomDescriptionItem>(view) {

    private val description by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.description) }

    override fun bind(item: BottomDescriptionItem) {
        description.setText(item.desc)
    }

}
