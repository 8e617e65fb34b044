/*
 * Context helpers that fetch a colour and convert between dp and px with the display's density.
 */
package ext.android.ui.context.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.compatColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.dpToPx(dp: Float): Int =
  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

/**
 * There is no rounding: 5 px at density 2 gives 2.5 dp.
 */
fun Context.pxToDp(px: Int): Float = px / resources.displayMetrics.density
