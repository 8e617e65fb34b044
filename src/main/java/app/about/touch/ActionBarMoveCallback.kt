/*
 * Restricts which held RecyclerView rows may drop over a target by overriding canDropOver.
 */
package app.about.touch

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.touch.BaseItemTouchCallback
import io.github.fensalio.pirate.module.common.holder.ActionBarHolder

class ActionBarMoveCallback(context: Context) : BaseItemTouchCallback(context) {

  override fun canDropOver(current: RecyclerView.ViewHolder,
                           target: RecyclerView.ViewHolder?): Boolean {
    // Returns false for an ActionBarHolder or a null target, and true otherwise.
    return current !is ActionBarHolder && target != null
  }

}
