package app.platform.text.shownotes

import android.content.Context
import androidx.core.content.ContextCompat
import io.github.fensalio.pirate.R

/**
 * Shownotes as the HTML page that ShownotesWebView shows. The notes sit in the element
 * id="content", hidden until the web view has set its top margin (below the page's header) and
 * made it visible.
 */
object ShownotesFormatter {

    // Scripts are dropped, as the web view runs JavaScript for its own layout.
    private val scripts = "(?is)<script\\b.*?</script\\s*>".toRegex()
    private val tag = "<[a-zA-Z/!][^>]*>".toRegex()

    /**
     * Null or blank shownotes give null. Plain text keeps its line breaks.
     */
    fun format(context: Context, shownotes: String?): String? {
        if (shownotes.isNullOrBlank()) {
            return null
        }
        var body = shownotes.replace(scripts, "").trim()
        if (!tag.containsMatchIn(body)) {
            body = body.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>")
        }
        return "<!DOCTYPE html><html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "<style>" +
                "body{margin:0 auto;padding:0 16px 16px;word-wrap:break-word;" +
                "color:${css(context, R.color.text_color_primary)};" +
                "background:${css(context, R.color.window_background)};}" +
                "#content{visibility:hidden;}" +
                "img{max-width:100%;height:auto;}" +
                "</style></head><body><div id=\"content\">" + body + "</div></body></html>"
    }

    // The colour as CSS rgba().
    private fun css(context: Context, colorRes: Int): String {
        val color = ContextCompat.getColor(context, colorRes)
        return "rgba(${color shr 16 and 0xFF},${color shr 8 and 0xFF},${color and 0xFF},${(color ushr 24) / 255f})"
    }
}
