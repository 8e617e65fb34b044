/*
 * Empty handler for the restore-finished snackbar's OK button, so tapping it only dismisses the
 * snackbar.
 */
package app.more.screens

import android.view.View

public object RestoreOkClickListener : View.OnClickListener {
  override fun onClick(view: View) { }
}
