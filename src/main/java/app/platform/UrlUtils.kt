/*
 * Builds and reads resource URIs, checks web URLs, and normalises feed URLs for comparison.
 */
package app.platform

import android.net.Uri
import android.util.Patterns

object UrlUtils {

  fun buildResourceUri(id: Int): String {
    return Uri.Builder()
      .scheme("res")
      .path("$id")
      .build()
      .toString()
  }

  fun parseResourceId(url: String): Int {
    // Drops the path's first character and parses the rest. A null path gives 0, and a non-numeric
    // path throws.
    return Uri.parse(url)?.let { it.path?.substring(1)?.toInt() } ?: 0
  }

  fun isWebUrl(url: CharSequence?): Boolean {
    return url != null && Patterns.WEB_URL.matcher(url).matches()
  }

  private val protocolRegex = "(^\\w+:|^)//".toRegex()

  fun normalizeFeedUrl(feedUrl: String): String {
    return feedUrl.trim()
      .replace(protocolRegex, "")
      .let {
        if (it.startsWith("www.")) {
          it.substring(4)
        } else {
          it
        }
      }
      .let {
        if (it.endsWith("/")) {
          it.substring(0, it.length - 1)
        } else {
          it
        }
      }
  }
}
