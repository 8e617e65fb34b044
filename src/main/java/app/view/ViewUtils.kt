/*
 * Two view helpers: one sets a view's foreground from the theme's selectableItemBackground
 * attribute, the other tints every icon in a toolbar's menu with one colour resource.
 */
package app.view

import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object ViewUtils {

  /**
   * Puts the theme's selectable background over the view as its foreground (API 23 and up).
   */
  fun applySelectableForeground(view: View) {
    val value = TypedValue()
    // With resolveRefs set to true, value.resourceId names the drawable itself rather than a theme
    // reference.
    view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
    view.foreground = ContextCompat.getDrawable(view.context, value.resourceId)
  }

  fun tintMenuIcons(toolbar: Toolbar, @ColorRes color: Int) {
    val tint = ContextCompat.getColor(toolbar.context, color)
    for (i in 0 until toolbar.menu.size()) {
      // mutate keeps the tint from reaching other users of the same drawable; items without an
      // icon are skipped.
      toolbar.menu.getItem(i).icon?.let { DrawableCompat.setTint(DrawableCompat.wrap(it).mutate(), tint) }
    }
  }
}
