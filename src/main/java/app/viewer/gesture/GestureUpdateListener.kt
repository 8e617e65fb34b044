/*
 * On each animation frame, copies a Float animated value into the holder's offset and applies it
 * to the target with the fixed reverse flag; other value types are ignored.
 */
package app.viewer.gesture

import android.animation.ValueAnimator
import io.github.fensalio.pirate.module.common.holder.GestureHolder

class GestureUpdateListener(private val holder: GestureHolder<*>, private val reverse: Boolean) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (animation.animatedValue is Float) {
            holder.offset = animation.animatedValue as Float

            holder.applyOffset(holder.offset, holder.target, reverse)
        }
    }
}
