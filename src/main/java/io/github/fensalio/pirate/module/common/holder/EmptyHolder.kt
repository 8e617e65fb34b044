/*
 * Fills the empty state's title, subtitle and button label from the item on each bind, and reports
 * button taps through onActionClick.
 */
package io.github.fensalio.pirate.module.common.holder

import android.view.View
import app.ResourceIds
import app.common.item.EmptyItem
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder

/**
 * The empty state of a list; its action button is handed to the list's fragment.
 */
class EmptyHolder(view: View) : BaseHolder<EmptyItem>(view) {

  private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }
  private val subtitle by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.subtitle) }
  private val action by lazy { rootView.findViewById<MaterialButton>(R.id.action) }

  /**
   * Set by the list's owner; while it is null, a tap on the button does nothing.
   */
  var onActionClick: ((EmptyItem) -> Unit)? = null

  init {
    // Registered once per holder, this reads item at tap time, so after a rebind it reports the
    // row's current model.
    action.setOnClickListener { onActionClick?.invoke(item) }
  }

  override fun bind(item: EmptyItem) {
    title.text = item.title
    subtitle.text = item.subtitle
    action.text = item.action
  }
}
