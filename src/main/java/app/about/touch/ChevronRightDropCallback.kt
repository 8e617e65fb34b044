/*
 * Restricts drag-and-drop in a RecyclerView by overriding canDropOver from BaseItemTouchCallback.
 */
package app.about.touch

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.touch.BaseItemTouchCallback
import io.github.fensalio.pirate.module.common.holder.ChevronRightHolder

class ChevronRightDropCallback(context: Context) : BaseItemTouchCallback(context) {

  override fun canDropOver(current: RecyclerView.ViewHolder,
                           target: RecyclerView.ViewHolder?): Boolean {
    // Only a ChevronRightHolder may drop, and the target is ignored, so null also passes.
    return current is ChevronRightHolder
  }

}
