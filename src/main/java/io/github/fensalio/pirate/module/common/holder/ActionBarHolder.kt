package io.github.fensalio.pirate.module.common.holder

import android.view.View
import app.viewer.item.HeaderItem
import io.github.fensalio.pirate.module.base.BaseHolder

/**
 * The first row of a list, as tall as the toolbar that lies over it; it can't be dragged.
 */
class ActionBarHolder(view: View) : BaseHolder<HeaderItem>(view) {
  override fun bind(item: HeaderItem) = Unit
}
