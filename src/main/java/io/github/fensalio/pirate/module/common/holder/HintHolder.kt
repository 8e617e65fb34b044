/*
 * Shows a hint's text at the size the item gives, read as scaled pixels, so the size follows the
 * user's font scale.
 */
package io.github.fensalio.pirate.module.common.holder

import android.util.TypedValue
import android.view.View
import app.ResourceIds
import app.common.item.HintItem
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.module.base.BaseHolder

class HintHolder(view: View) : BaseHolder<HintItem>(view) {

  private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }

  override fun bind(item: HintItem) {
    title.text = item.text
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize)
  }
}
