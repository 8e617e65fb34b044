/*
 * Shows FullscreenLoadingFragment from a plain activity and builds the OverlayActivity that the
 * call started. It checks that the overlay shows the wait text and that back does not finish it.
 * It then checks that the static hide() finishes the overlay once the main looper runs.
 */
package app.viewer

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.app.activity.OverlayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FullscreenLoadingFragmentTest {

  @Test
  fun overlayIgnoresBackAndClosesOnHide() {
    val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    FullscreenLoadingFragment.show(screen, null)
    val overlay = Robolectric.buildActivity(OverlayActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
    // Runs pending main-looper work before the title is read.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(overlay.getString(R.string.fullscreen_loading_text_wait), overlay.findViewById<TextView>(R.id.title).text.toString())

    overlay.onBackPressed()
    // The overlay consumes back, so it stays open.
    assertFalse(overlay.isFinishing)

    FullscreenLoadingFragment.hide()
    // hide takes effect through the main looper, so the looper is idled before finishing is
    // checked.
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(overlay.isFinishing)
  }
}
