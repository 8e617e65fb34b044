/*
 * Adapts ItemTouchHelper to a list. Subclasses answer canDropOver, and the owner plugs in onMoved
 * to reorder its data and onDropped to act once the drag ends. Drag directions come from asking
 * canDropOver whether a row may drop over itself, and swiping is given no directions. Each move
 * step reports adapter positions, the start of a drag vibrates, and clearView fires onDropped
 * after the row settles.
 */
package app.touch

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.platform.VibrationHelper

/**
 * Long press drags a row up or down; canDropOver says which rows may be dragged and over which
 * rows they may be dropped. Nothing is swiped.
 */
open class BaseItemTouchCallback(private val context: Context) : ItemTouchHelper.Callback() {

  /**
   * Called on each step of a drag with the row's current and target adapter positions; the owner
   * must move its data and notify the adapter itself.
   */
  var onMoved: ((Int, Int) -> Unit)? = null
  var onDropped: (() -> Unit)? = null

  /**
   * By default this is false, so no row can be dragged or dropped on.
   */
  open fun canDropOver(current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder?): Boolean = false

  override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
    // Passing the row as both arguments asks whether it may be dragged at all; false gives no drag
    // flags, so the row can't be picked up.
    val dragFlags = if (canDropOver(viewHolder, viewHolder)) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
    return makeMovementFlags(dragFlags, 0)
  }

  override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
    return canDropOver(current, target)
  }

  override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
    // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the row at
    // its new position.
    onMoved?.invoke(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
    return true
  }

  override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
    super.onSelectedChanged(viewHolder, actionState)
    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
      VibrationHelper.vibrate(context)
    }
  }

  override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
    super.clearView(recyclerView, viewHolder)
    // This runs after every drag ends, even one that moved nothing, so onDropped may see the order
    // unchanged.
    onDropped?.invoke()
  }

  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
  }
}
