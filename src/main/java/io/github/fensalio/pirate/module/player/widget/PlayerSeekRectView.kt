/*
 * Draws a row of full-height bars in the mask color, each dotWidth wide with gap between them,
 * centered across the view's width. Example: with dotWidth and gap both 4 px and a width of 30,
 * dotCount is 26/8 = 3 and padding is (34 - 24)/2 = 5, so bars start at 5, 13 and 21, and the last
 * ends at 25, leaving 5 px on each side.
 */
package io.github.fensalio.pirate.module.player.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import io.github.fensalio.pirate.R
import ext.android.ui.context.util.compatColor
import ext.android.ui.context.util.dpToPx

class PlayerSeekRectView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?
) : View(context, attrs) {

  private val dotWidth = context.dpToPx(2.0F)
  private val gap = context.dpToPx(2.0F)

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = context.compatColor(R.color.mask)
    style = Paint.Style.FILL
  }

  override fun onDraw(canvas: Canvas) {
    val dotCount = (width - gap) / (dotWidth + gap)
    val padding = ((width + gap).toFloat() - (dotWidth + gap).toFloat() * dotCount.toFloat()) / 2.0F
    for (i in 0 until dotCount) {
      val left = padding + i.toFloat() * (dotWidth + gap).toFloat()
      val top = 0F
      val right = left + dotWidth.toFloat()
      val bottom = height.toFloat()

      canvas.drawRect(left, top, right, bottom, paint)
    }
  }

}
