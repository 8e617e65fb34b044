/*
 * Handles each restore result. It first hides the fullscreen loader, then reports the restored and
 * skipped counts, or reports a failure when the result is null.
 */
package app.more.screens

import androidx.lifecycle.Observer
import app.viewer.FullscreenLoadingFragment

public class RestoreStateObserver(private val fragment: OpmlFragment)
    : Observer<RestoreResult?> {
  override fun onChanged(result: RestoreResult?) {
    FullscreenLoadingFragment.hide()
    if (result != null) {
      OpmlFragment.showRestoreFinished(fragment, result.restored, result.skipped)
    } else {
      OpmlFragment.showRestoreFailed(fragment)
    }
  }
}
