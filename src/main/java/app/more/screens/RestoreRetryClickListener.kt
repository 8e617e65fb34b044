/*
 * Retries a failed restore by passing the restore row's title to onClickChevronRight, which
 * reopens the open-document picker.
 */
package app.more.screens

import android.view.View
import io.github.fensalio.pirate.R

public class RestoreRetryClickListener(private val fragment: OpmlFragment)
    : View.OnClickListener {
  override fun onClick(view: View) {
    fragment.onClickChevronRight(fragment.getString(R.string.opml_text_action_restore))
  }
}
