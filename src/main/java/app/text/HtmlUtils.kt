package app.text

import androidx.core.text.HtmlCompat

object HtmlUtils {

  // Scripts and styles with their content, comments, and images (a TextView shows an image as a
  // placeholder box).
  private val unshown = "(?is)<(script|style)\\b.*?</\\1\\s*>|<!--.*?-->|<img\\b[^>]*>".toRegex()

  /**
   * Drops from feed HTML what a TextView can't show, and trims it. Null stays null.
   */
  fun clean(html: String?): String? {
    return html?.replace(unshown, "")?.trim()
  }

  /**
   * Styled text for a TextView, without the blank lines a closing paragraph leaves at the end.
   * Null stays null.
   */
  fun fromHtml(html: String?): CharSequence? {
    return html?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).trimEnd() }
  }
}
