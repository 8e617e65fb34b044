/*
 * Checks the rows of the More screen by inflating their layouts and attaching holders directly,
 * with no adapter. Each switch row must write its preference on every click. The dark-theme row
 * must also switch AppCompat's night mode, and the license row must open its URL.
 */
package app.more

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.about.item.LicenseItem
import app.platform.PreferencesHolder
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.more.holder.AutoArchiveHolder
import io.github.fensalio.pirate.module.more.holder.DarkThemeHolder
import io.github.fensalio.pirate.module.more.holder.LicenseHolder
import io.github.fensalio.pirate.module.more.holder.PodcastListHolder
import io.github.fensalio.pirate.module.more.holder.VoiceBoostHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreHoldersTest {

  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
  private val preferences = PreferencesHolder.preferences

  private fun row(layout: Int): View = LayoutInflater.from(activity).inflate(layout, null)

  @Test
  fun switchRowsWriteTheirPreferences() {
    // Each key maps to its holder's constructor, which is called with a freshly inflated row.
    mapOf<String, (View) -> Any>(
      "key_auto_archive" to ::AutoArchiveHolder,
      "key_voice_boost" to ::VoiceBoostHolder,
      "key_podcast_list_mode" to ::PodcastListHolder
    ).forEach { (key, holder) ->
      val view = row(R.layout.recycler_item_title_subtitle_switch)
      holder(view)
      view.performClick()
      // The first click turns the preference on and the second turns it off; the opposite defaults
      // make a missing key fail both checks.
      assertTrue(key, preferences.getBoolean(key, false))
      view.performClick()
      assertEquals(key, false, preferences.getBoolean(key, true))
    }
  }

  @Test
  fun darkThemeRowSwitchesNightMode() {
    val view = row(R.layout.recycler_item_title_subtitle_switch)
    DarkThemeHolder(view)

    view.performClick()
    assertTrue(preferences.getBoolean("key_dark_theme_always", false))
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

    view.performClick()
    // Turning it off returns to following the system rather than forcing day mode.
    assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
  }

  @Test
  fun licenceRowOpensItsUrl() {
    val holder = LicenseHolder(row(R.layout.recycler_item_title_subtitle))
    // Binding supplies the name and URL string ids that the click then opens.
    holder.onBind(LicenseItem(R.string.license_name_okhttp, R.string.license_url_okhttp))
    holder.itemView.performClick()

    // The row was inflated from this activity, so the started intent is recorded on it.
    val intent = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, intent.action)
    assertEquals(Uri.parse(activity.getString(R.string.license_url_okhttp)), intent.data)
  }
}
