/*
 * Lets the user pick a sleep timer length and highlights the current pick. Each option's view id
 * maps to a duration in milliseconds, and a click writes that duration to key_timer_duration.
 * refreshOptions repaints every option from the stored value, both after inflation and whenever
 * that key changes while the view is attached. The listener is registered only between attach and
 * detach.
 */
package io.github.fensalio.pirate.module.player.widget

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.edit
import app.platform.PreferencesHolder
import app.util.setTextColorRes
import io.github.fensalio.pirate.R

/**
 * Sleep timer options. Like PlayerSpeedLayout, a click only writes "key_timer_duration" (0 is
 * off); the highlight follows the preference, which PlayerService resets to 0 when it runs out.
 */
class PlayerTimerLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : LinearLayout(context, attrs), SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * The four durations are distinct, so at most one option matches the stored value; e.g. 30
   * minutes is 1 800 000 ms. A stored value that none of them holds leaves all four unhighlighted.
   */
  private val options = mapOf(
    R.id.timer_off to 0L,
    R.id.timer_15 to 15 * DateUtils.MINUTE_IN_MILLIS,
    R.id.timer_30 to 30 * DateUtils.MINUTE_IN_MILLIS,
    R.id.timer_60 to 60 * DateUtils.MINUTE_IN_MILLIS
  )

  override fun onFinishInflate() {
    super.onFinishInflate()
    options.forEach { (id, duration) ->
      findViewById<TextView>(id).setOnClickListener {
        PreferencesHolder.preferences.edit {
          putLong("key_timer_duration", duration)
        }
      }
    }
    // Paints the highlight before attach, since no change event arrives for a value that is
    // already stored.
    refreshOptions()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    PreferencesHolder.preferences.registerOnSharedPreferenceChangeListener(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    PreferencesHolder.preferences.unregisterOnSharedPreferenceChangeListener(this)
  }

  override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
    if (TextUtils.equals("key_timer_duration", key)) {
      refreshOptions()
    }
  }

  private fun refreshOptions() {
    val duration = PreferencesHolder.preferences.getLong("key_timer_duration", 0)
    options.forEach { (id, value) ->
      val view = findViewById<TextView>(id)
      if (value == duration) {
        view.setTextColorRes(R.color.text_color_highlight_blue)
        view.setTypeface(null, Typeface.BOLD)
      } else {
        view.setTextColorRes(R.color.text_color_hint)
        view.setTypeface(null, Typeface.NORMAL)
      }
    }
  }
}
