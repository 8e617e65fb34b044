/*
 * Checks the one-line episode summary built from duration, unread flag, position, download state
 * and percent.
 */
package app.episodedetail.text

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EpisodeInfoFormatterTest {

  private val context = RuntimeEnvironment.getApplication()

  private fun format(duration: Long, unread: Boolean, position: Long, state: Int, percent: Float) =
    EpisodeInfoFormatter.format(context, duration, 0, unread, position, state, percent).toString()

  @Test
  fun showsDurationTimeLeftOrPlayedAndDownload() {
    // 3_725_000 ms is 62 min 5 s yet shows 1 h 3 min, so minutes round up. 600_000 minus 61_000
    // leaves 539 s, shown as 9 min left. A position at the full duration shows Played, and a
    // negative percent drops the figure.
    assertEquals("New · 1 h 3 min · Downloaded", format(3_725_000, true, 0, 3, 0F))
    assertEquals("9 min left · Downloading 42.5%", format(600_000, false, 61_000, 2, 42.5F))
    assertEquals("Played · Downloading", format(600_000, false, 600_000, 2, -1F))
  }
}
