package io.github.fensalio.pirate.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.platform.UrlUtils
import com.bumptech.glide.Glide

/**
 * A cover image loaded with Glide. A "res:/<id>" url (UrlUtils.buildResourceUri) shows that
 * drawable; a url that fails to load falls back to fallbackUrl.
 */
class CoverImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

  var imageUrl: String? = null
    private set
  var fallbackUrl: String? = null
    private set

  fun setImageUrls(url: String?, fallbackUrl: String? = null) {
    imageUrl = url
    this.fallbackUrl = fallbackUrl
    if (url != null && url.startsWith("res:")) {
      Glide.with(this).clear(this)
      setImageResource(UrlUtils.parseResourceId(url))
      return
    }
    Glide.with(this)
      .load(url)
      .centerCrop()
      .error(Glide.with(this).load(fallbackUrl).centerCrop())
      .into(this)
  }
}
