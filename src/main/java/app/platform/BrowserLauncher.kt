package app.platform

import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import io.github.fensalio.pirate.R

object BrowserLauncher {
  fun openUrl(context: Context, url: String?) {
    if (!UrlUtils.isWebUrl(url)) {
      return
    }

    // Patterns.WEB_URL also accepts bare hosts such as "site.org", which parse with no scheme.
    val uri = Uri.parse(url).run {
      if (scheme.isNullOrEmpty()) Uri.parse("http://$url") else this
    }

    val builder = CustomTabsIntent.Builder()
    val customTabsIntent = builder.apply {
      setShowTitle(true)
      setToolbarColor(ContextCompat.getColor(context, R.color.status_bar_color))
      addDefaultShareMenuItem()
      enableUrlBarHiding()
      setInstantAppsEnabled(true)
    }.build()
    customTabsIntent.intent.data = uri
    ContextCompat.startActivity(context, customTabsIntent.intent, null)
  }
}
