/*
 * Opens the package-named private preferences file once, from the application instance, when the
 * object is first used.
 */
package app.platform

import android.content.Context
import android.content.SharedPreferences

import io.github.fensalio.pirate.app.MainApplication

object PreferencesHolder {
  val preferences: SharedPreferences = MainApplication.INSTANCE.run {
    getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
  }
}
