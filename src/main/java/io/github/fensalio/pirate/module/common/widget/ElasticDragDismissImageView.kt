/*
 * Turns a vertical single-finger drag on a subsampling image into a damped translation of the
 * whole view, and reports a dismiss when the drag goes far enough. Every event goes to the
 * superclass first, and the drag logic runs only when the image is loaded and not zoomed past its
 * minimum scale. ACTION_DOWN resets startY, dragOffset, dragDown and dismissed. MOVE events update
 * them, and UP or CANCEL either fires dragDismissCallback or animates translationY back to zero.
 * touchState blocks dragging once a second pointer takes part in the gesture.
 */
package io.github.fensalio.pirate.module.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import ext.android.ui.context.util.dpToPx

import kotlin.math.abs
import kotlin.math.log10

/**
 * Invokes [dragDismissCallback] with the drag direction when the image is dragged beyond the dismiss threshold.
 */
class ElasticDragDismissImageView(context: Context, attrs: AttributeSet?) : SubsamplingScaleImageView(context, attrs) {

    private val dismissThreshold = this.context.dpToPx(112F)
    private val damping = 0.8F
    private val returnInterpolator: Interpolator = PathInterpolator(0.4F, 0F, 0.2F, 1F)
    private val tempPoint = PointF()

    private var startY = 0F
    private var dragOffset = 0F
    private var dragDown: Boolean = false
    var dragDismissCallback: ((Boolean) -> Unit)? = null
    /**
     * 0 means one finger, 1 means a second pointer went down, and 2 means a pointer went up. Only
     * state 0 lets MOVE and UP drive the drag.
     */
    private var touchState = 0
    private var dismissed: Boolean = false
    /**
     * This is never assigned in the code shown, so minScale stays the threshold while it is not
     * positive.
     */
    private var fitScale = -1F

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // First let Subsampling Image handle all touch.
        val success = super.onTouchEvent(e)

        // Both scales are rounded to whole percents so tiny float differences don't block the
        // check. For example, 0.347 gives 34.7 + 0.5 = 35.2, which becomes 35.
        val scalePercent = (scale * 100.0f + 0.5f).toInt()
        val minScalePercent = ((if (fitScale <= 0.0f) minScale else fitScale) * 100.0f + 0.5f).toInt()
        val streaming = isImageLoaded && scalePercent <= minScalePercent

        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                    // A new gesture starts with one finger, whatever the last one ended with.
                    touchState = 0
                    if (streaming) {
                        // Cancels any running return animation so it doesn't fight the new drag.
                        animate().cancel()
                        startY = e.y
                        dragOffset = 0F
                        dragDown = false
                        dismissed = false
                    }
                }
            MotionEvent.ACTION_MOVE -> {
                    if (streaming && touchState == 0) {
                        val y = e.y
                        // Maps the source point (0,0), the image's top-left, into view
                        // coordinates.
                        val sourceCenter = sourceToViewCoord(0F, 0F, tempPoint)
                        var dismiss = false
                        if (sourceCenter != null) {
                            val delta = y - startY
                            val origin = sourceCenter.y
                            val displayHeight = {
                                val height = sHeight
                                if (appliedOrientation % 180 != 0) sWidth.toFloat() else height.toFloat()
                            }()
                            // The view-space bottom edge of the scaled image.
                            val extend = origin + scale * displayHeight
                            // If the image edge lies beyond the view in the drag direction, the
                            // image can still pan. The drag is left to the superclass, and
                            // dismissed blocks the callback for the rest of this gesture.
                            dismiss = if (delta > 0) origin < 0 else extend > height
                        }
                        if (dismiss) {
                            dismissed = true
                            return success
                        }

                        dragOffset = y - startY
                        dragDown = dragOffset > 0
                        // Displacement from origin at which things start to get squashed
                        val range = dismissThreshold
                        val dragUnsigned = abs(dragOffset)
                        // The offset is compressed logarithmically. With range R, a drag of R
                        // moves the view log10(2)·R·0.8 ≈ 0.24R, and a drag of 9R moves it 0.8R.
                        val overscroll = log10((dragUnsigned / range + 1).toDouble()).toFloat() * range * damping
                        translationY = if (dragDown) overscroll else -overscroll
                    }
                }
            MotionEvent.ACTION_POINTER_DOWN -> touchState = 1
            MotionEvent.ACTION_POINTER_UP -> touchState = 2
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    if (streaming && touchState == 0) {
                        // check dismiss
                        if (!dismissed && abs(dragOffset) > dismissThreshold && dragDismissCallback != null) {
                            dragDismissCallback?.invoke(dragDown)
                        } else {
                            // reset the translation
                            animate().cancel()
                            animate().translationY(0F).setDuration(200L).setInterpolator(returnInterpolator).start()
                        }
                    } else {
                        // The rest of a multi-finger gesture is ignored until its final UP clears
                        // the flag.
                        if (touchState == 2) {
                            // for pointer up we just need to reset the flag
                            touchState = 0
                        }
                    }
                }
        }
        return success
    }
}
