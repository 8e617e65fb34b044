package io.github.fensalio.pirate.module.common.holder

import android.view.View
import app.ResourceIds
import app.viewer.item.ActionTextItem
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.module.base.BaseHolder

/**
 * A tappable title row; the list hands taps to its fragment by title.
 */
class ChevronRightHolder(view: View) : BaseHolder<ActionTextItem>(view) {

  private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }

  override fun bind(item: ActionTextItem) {
    title.text = item.title
    rootView.isEnabled = item.enabled
  }
}
