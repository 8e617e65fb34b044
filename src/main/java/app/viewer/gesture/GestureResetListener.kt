/*
 * When an animation ends, clears the holder's gesture state (offset, start point, drag and fling
 * flags), deactivates it, and applies a zero, unreversed offset to its target.
 */
package app.viewer.gesture

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import io.github.fensalio.pirate.module.common.holder.GestureHolder

class GestureResetListener(private val holder: GestureHolder<*>) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        holder.offset = 0f
        holder.startX = 0f
        holder.startY = 0f

        holder.isDragging = false
        holder.isFlinging = false

        holder.setActive(false)
        holder.applyOffset(0f, holder.target, false)
    }
}
