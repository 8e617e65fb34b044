/*
 * A content screen with a text field and an action button. On a tap, the trimmed input is checked
 * with UrlUtils.isWebUrl and either opens PodcastDetailFragment for that URL or puts an error on
 * the field.
 */
package app.shared.core.main.module.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.platform.UrlUtils
import app.podcast.detail.PodcastDetailFragment
import app.viewmodel.BaseContentFragment
import io.github.fensalio.pirate.R

/**
 * Adds a podcast by its feed URL: a web URL opens the podcast's page, anything else is refused.
 */
class AddUrlDestination : BaseContentFragment() {

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_add_url, container, false)
  }

  override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
    setupToolbar()
    toolbar.setTitle(R.string.add_url_title)
    val input = view.findViewById<EditText>(R.id.input)
    view.findViewById<View>(R.id.action).setOnClickListener {
      val url = input.text.toString().trim()
      // Spaces around the input are trimmed before the check, so a pasted URL with a trailing
      // space still passes.
      if (UrlUtils.isWebUrl(url)) {
        navigate(PodcastDetailFragment::class, PodcastDetailFragment.newArguments(url))
      } else {
        input.error = getString(R.string.add_url_invalid)
      }
    }
  }
}
