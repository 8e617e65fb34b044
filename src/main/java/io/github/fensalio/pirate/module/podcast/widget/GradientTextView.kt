/*
 * Draws text that fades vertically, from its own text colour at the top to the window background
 * colour at the bottom, when showGradient is on. The shader is rebuilt in onLayout because it
 * needs the view's current height. Setting showGradient requests a layout, so the change is
 * applied on the next layout pass.
 */
package io.github.fensalio.pirate.module.podcast.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import ext.android.ui.context.util.compatColor

/**
 * A custom [MaterialTextView] which draw itself in a vertical gradient style
 */
class GradientTextView(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialTextView(context, attrs) {

    var showGradient: Boolean = false
        set(value) {
            field = value
            // This triggers onLayout, where the shader is actually set or cleared.
            requestLayout()
        }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        when (showGradient) {
            true -> {
                paint.run {
                    // The gradient spans from y 0 to the view height, and CLAMP repeats the end
                    // colours outside that span.
                    shader = LinearGradient(
                        0f,
                        0f,
                        0f,
                        height.toFloat(),
                        currentTextColor,
                        context.compatColor(R.color.window_background),
                        Shader.TileMode.CLAMP
                    )
                }
            }
            else -> {
                paint.run {
                    // Clearing the shader makes the paint draw in the plain text colour again.
                    shader = null
                }
            }
        }
    }

}
