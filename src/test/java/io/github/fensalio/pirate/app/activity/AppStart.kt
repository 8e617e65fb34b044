/*
 * Builds LauncherActivity from the package's launcher intent, then HostActivity from the intent it
 * started. It lets about two seconds of real time pass with the main looper idled, then prints the
 * text of each visible, non-empty TextView, walking the view tree from the window's decor view.
 */
package io.github.fensalio.pirate.app.activity

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): launches the app as Android does, from its launcher intent, and
 * prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

  @Test
  fun start() {
    val context = RuntimeEnvironment.getApplication()
    val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    val launcher = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup().get()
    val host = Robolectric.buildActivity(HostActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
    // Twenty rounds of a 100 ms sleep and a looper idle give background loads time to post their
    // results.
    repeat(20) {
      Thread.sleep(100)
      shadowOf(Looper.getMainLooper()).idle()
    }
    println("The screen shows:")
    print(host)
  }

  private fun print(activity: Activity) = print(activity.window.decorView)

  private fun print(view: View) {
    // Stops at views that are not VISIBLE or lie wholly off screen (getGlobalVisibleRect returns
    // false), and with them all their children.
    if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(Rect())) return
    if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
    // Recurses depth first in child order, so text prints in layout order.
    if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
  }
}
