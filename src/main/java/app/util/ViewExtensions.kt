/*
 * Small view helpers that resolve a colour or string resource against the view's own context and
 * apply it as a text colour, an image tint, a tooltip or a compound-drawable tint.
 */
package app.util

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat

fun TextView.setTextColorRes(@ColorRes id: Int) {
  setTextColor(ContextCompat.getColor(context, id))
}

fun ImageView.applyTint(@ColorRes id: Int) {
  // The tint is a single-colour list, so every state, such as pressed or disabled, gets the same
  // colour.
  ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, id)))
}

fun View.applyTooltip(@StringRes id: Int) {
  TooltipCompat.setTooltipText(this, context.getString(id))
}

/**
 * Colours a labelled icon: the text and its compound drawables take the same colour.
 */
fun TextView.applyResource(@ColorRes id: Int) {
  // The colour is resolved once and reused, so the text and its drawables get the very same value.
  val color = ContextCompat.getColor(context, id)
  setTextColor(color)
  TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
}
