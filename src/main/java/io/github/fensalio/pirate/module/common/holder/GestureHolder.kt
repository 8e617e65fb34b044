/*
 * Turns raw touches on a row into a sideways drag. A move starts the drag once it passes the touch
 * slop and is more horizontal than vertical, and each later move reports the offset through
 * applyOffset to onSwiping. On release, onSwiped gets the offset and the row animates back to
 * zero. Taps and long taps stay with the view's own listeners, because the touch listener returns
 * false until a drag starts.
 */
package io.github.fensalio.pirate.module.common.holder

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.viewer.gesture.GestureResetListener
import app.viewer.gesture.GestureUpdateListener
import io.github.fensalio.pirate.module.base.BaseHolder
import kotlin.math.abs

/**
 * A row that is tapped, long tapped, or swiped sideways; a swipe past target counts when released,
 * then the row springs back.
 */
abstract class GestureHolder<T : Any>(view: View) : BaseHolder<T>(view) {

  var offset = 0f
  var startX = 0f
  var startY = 0f
  var isDragging = false
  var isFlinging = false
  /**
   * Swipe distance in pixels is 96 dp, e.g. 192 px at density 2.
   */
  val target = 96f * view.resources.displayMetrics.density
  private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop

  open fun bindPayloads(item: T, payloads: MutableList<Any>) = bind(item)

  open fun onDragStateChanged(dragDown: Boolean) {
  }

  open fun onClick() {
  }

  open fun onLongClick() {
  }

  open fun onSwiping(x: Float, target: Float, reverse: Boolean) {
  }

  open fun onSwiped(x: Float, target: Float) {
  }

  /**
   * With no payloads the row is fully rebound. Otherwise item is still updated before
   * bindPayloads, which by default also rebinds fully.
   */
  override fun bind(model: T, payloads: MutableList<Any>) {
    if (payloads.isEmpty()) {
      onBind(model)
    } else {
      item = model
      bindPayloads(model, payloads)
    }
  }

  /**
   * While active, the list doesn't take the touch away from the row.
   */
  fun setActive(active: Boolean) {
    rootView.parent?.requestDisallowInterceptTouchEvent(active)
  }

  fun applyOffset(offset: Float, target: Float, reverse: Boolean) = onSwiping(offset, target, reverse)

  init {
    rootView.setOnClickListener { onClick() }
    rootView.setOnLongClickListener {
      onLongClick()
      true
    }
    rootView.setOnTouchListener(SwipeTouchListener())
  }

  private inner class SwipeTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
      when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          startX = event.rawX
          startY = event.rawY
        }
        MotionEvent.ACTION_MOVE -> {
          val dx = event.rawX - startX
          // No drag can start while isFlinging is set, so a row that is springing back ignores new
          // moves until that flag is cleared.
          if (!isDragging && !isFlinging && abs(dx) > touchSlop && abs(dx) > abs(event.rawY - startY)) {
            isDragging = true
            setActive(true)
            v.cancelLongPress()
            v.isPressed = false
            onDragStateChanged(true)
          }
          if (isDragging) {
            offset = dx
            // reverse is true for a leftward drag; e.g. dx = -50 passes -50 and true.
            applyOffset(offset, target, dx < 0)
          }
        }
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (isDragging) {
          onSwiped(offset, target)
          onDragStateChanged(false)
          isFlinging = true
          ValueAnimator.ofFloat(offset, 0f).apply {
            addUpdateListener(GestureUpdateListener(this@GestureHolder, offset < 0))
            addListener(GestureResetListener(this@GestureHolder))
          }.start()
          // Consuming the release keeps the view from treating the end of a drag as a tap.
          return true
        }
      }
      return isDragging
    }
  }
}
