/*
 * Retries a failed backup by passing the backup row's title to onClickChevronRight, which reopens
 * the create-document picker.
 */
package app.more.screens

import android.view.View
import io.github.fensalio.pirate.R

public class BackupRetryClickListener(private val fragment: OpmlFragment)
    : View.OnClickListener {
  override fun onClick(view: View) {
    fragment.onClickChevronRight(fragment.getString(R.string.opml_text_action_backup))
  }
}
