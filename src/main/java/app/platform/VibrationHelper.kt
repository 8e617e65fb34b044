package app.platform

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * A naive helper for short haptic feedback.
 */
object VibrationHelper {

  fun vibrate(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val v = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
      // A one-shot of 32 ms at the default amplitude. A missing service makes this a no-op.
      v?.vibrate(VibrationEffect.createOneShot(32, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
      @Suppress("DEPRECATION")
      val v = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
      v?.vibrate(32)
    }
  }
}
