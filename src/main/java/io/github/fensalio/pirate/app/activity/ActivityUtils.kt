package io.github.fensalio.pirate.app.activity

import android.app.Activity
import androidx.core.app.ActivityCompat

object ActivityUtils {
  /**
   * Finishes the activity after its exit transition, if it has one.
   */
  @JvmStatic
  fun finishTransition(activity: Activity) = ActivityCompat.finishAfterTransition(activity)
}
