/*
 * Exercises the email row of the feedback screen. tapEmailRow opens FeedbackFragment in
 * HostActivity and, when asked, registers an activity that handles mailto SENDTO. It then taps the
 * row, found by its text. The tests expect either the snackbar text in the view tree or a started
 * SENDTO intent, and each screen is kept so tearDown can destroy it.
 */
package app.more

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.more.screens.FeedbackFragment
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.app.activity.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackFragmentTest {

  private val screens = mutableListOf<ActivityController<*>>()

  // A screen left open would go on hearing the app-wide events of later tests.
  @After
  fun tearDown() = screens.forEach { it.destroy() }

  private fun tapEmailRow(emailApp: Boolean): HostActivity {
    val intent = Intent(Intent.ACTION_MAIN).setClassName("io.github.fensalio.pirate", HostActivity::class.java.name)
      .putExtra("extra_first_fragment_class_name", FeedbackFragment::class.java.name)
    val activity = Robolectric.buildActivity(HostActivity::class.java, intent).setup().also { screens += it }.get()
    shadowOf(Looper.getMainLooper()).idle()
    // With checkActivities on, starting an intent that no registered activity resolves throws, as
    // on a device, so the no-app case reaches the snackbar path.
    shadowOf(activity.application).checkActivities(true)
    if (emailApp) {
      val mail = ComponentName("org.example.mail", "org.example.mail.Compose")
      shadowOf(activity.packageManager).addActivityIfNotPresent(mail)
      // The filter needs the DEFAULT category and the mailto scheme for an implicit SENDTO to
      // resolve to this activity.
      shadowOf(activity.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        addDataScheme("mailto")
      })
    }
    findText(activity.window.decorView, activity.getString(R.string.feedback_text_by_email))!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
  }

  private fun findText(view: View, text: String): View? = when {
    view is TextView && view.text.toString() == text -> view
    // Searches the view tree depth first; the first match wins, and null means the text is shown
    // nowhere.
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
  }

  @Test
  fun emailRowWithoutEmailAppShowsSnackbar() {
    val activity = tapEmailRow(emailApp = false)
    assertNotNull(findText(activity.window.decorView, activity.getString(R.string.more_snackbar_message_can_not_open_email_app)))
  }

  @Test
  fun emailRowStartsSendtoIntent() {
    val activity = tapEmailRow(emailApp = true)
    val intent = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_SENDTO, intent.action)
    assertEquals("mailto", intent.data!!.scheme)
  }
}
