/*
 * Checks BrowserLauncher.openUrl from a Robolectric activity. A web URL starts an ACTION_VIEW
 * intent whose data is that URI, while a non-URL string and null start nothing.
 * nextStartedActivity takes the next recorded intent off Robolectric's queue.
 */
package app.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserLauncherTest {

  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

  @Test
  fun opensWebUrlInCustomTab() {
    BrowserLauncher.openUrl(activity, "https://example.com/licenses")

    val intent = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, intent.action)
    assertEquals(Uri.parse("https://example.com/licenses"), intent.data)
  }

  @Test
  fun ignoresNonWebString() {
    BrowserLauncher.openUrl(activity, "not a url")
    BrowserLauncher.openUrl(activity, null)

    // Both calls together left nothing on the queue, so one null read covers the string and the
    // null case.
    assertNull(shadowOf(activity).nextStartedActivity)
  }
}
