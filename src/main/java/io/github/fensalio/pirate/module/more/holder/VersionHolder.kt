package io.github.fensalio.pirate.module.more.holder

import android.view.View
import app.ResourceIds
import app.viewer.item.VersionItem
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.module.base.BaseHolder

/**
 * The app's version label at the end of the More screen.
 */
class VersionHolder(view: View) : BaseHolder<VersionItem>(view) {

    private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }

    override fun bind(item: VersionItem) {
        title.text = item.text
    }

}
