/*
 * A row with nothing to bind; it shows only what its view already holds.
 */
package io.github.fensalio.pirate.module.common.holder

import android.view.View
import app.common.item.SpaceItem
import io.github.fensalio.pirate.module.base.BaseHolder

class SpaceHolder(view: View) : BaseHolder<SpaceItem>(view) {
  override fun bind(item: SpaceItem) = Unit
}
