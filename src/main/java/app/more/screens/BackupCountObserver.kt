/*
 * Shows a snackbar for each backup count: zero or above reports success, while a negative count
 * reports failure.
 */
package app.more.screens

import androidx.lifecycle.Observer

public class BackupCountObserver(private val fragment: OpmlFragment)
    : Observer<Int> {
  override fun onChanged(count: Int) {
    if (count >= 0) {
      OpmlFragment.showBackupSuccess(fragment, count)
    } else {
      OpmlFragment.showBackupFailed(fragment)
    }
  }
}
