/*
 * Shows a row of playback speed options that stores the chosen speed under key_play_speed and
 * highlights the stored one. A click only writes the preference. The highlight changes through the
 * preference listener, which is registered while the view is attached and calls
 * refreshSpeedOptions. That refresh resets all eight options to the hint style, then bolds the one
 * matching the stored value, which defaults to 1.0.
 */
package io.github.fensalio.pirate.module.player.widget

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import app.platform.PreferencesHolder
import app.util.setTextColorRes
import io.github.fensalio.pirate.R
import kotlinx.android.synthetic.main.layout_player_speed.view.*

class PlayerSpeedLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?
) : ConstraintLayout(context, attrs), SharedPreferences.OnSharedPreferenceChangeListener {

  override fun onFinishInflate() {
    super.onFinishInflate()

    speed_0_8x.setOnClickListener {
      saveSpeed(0.8F)
    }
    speed_1x.setOnClickListener {
      saveSpeed(1.0F)
    }
    speed_1_1x.setOnClickListener {
      saveSpeed(1.1F)
    }
    speed_1_2x.setOnClickListener {
      saveSpeed(1.2F)
    }
    speed_1_3x.setOnClickListener {
      saveSpeed(1.3F)
    }
    speed_1_5x.setOnClickListener {
      saveSpeed(1.5F)
    }
    speed_1_7x.setOnClickListener {
      saveSpeed(1.7F)
    }
    speed_2x.setOnClickListener {
      saveSpeed(2.0F)
    }

    // Sets the first highlight here because no change event exists yet for the stored speed.
    refreshSpeedOptions()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Pairs with onDetachedFromWindow, so preference changes refresh the view only while it is
    // attached.
    PreferencesHolder.preferences.registerOnSharedPreferenceChangeListener(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    PreferencesHolder.preferences.unregisterOnSharedPreferenceChangeListener(this)
  }

  override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
    // Changes to other keys, and a null key, are ignored.
    if (TextUtils.equals("key_play_speed", key)) {
      refreshSpeedOptions()
    }
  }

  private fun saveSpeed(speed: Float) {
    // The androidx edit block applies asynchronously by default; the highlight then updates
    // through onSharedPreferenceChanged.
    PreferencesHolder.preferences.edit {
      putFloat("key_play_speed", speed)
    }
  }

  private fun refreshSpeedOptions() {
    with(speed_0_8x) {
      highlightSpeedOption(this, false)
    }
    with(speed_1x) {
      highlightSpeedOption(this, false)
    }
    with(speed_1_1x) {
      highlightSpeedOption(this, false)
    }
    with(speed_1_2x) {
      highlightSpeedOption(this, false)
    }
    with(speed_1_3x) {
      highlightSpeedOption(this, false)
    }
    with(speed_1_5x) {
      highlightSpeedOption(this, false)
    }
    with(speed_1_7x) {
      highlightSpeedOption(this, false)
    }
    with(speed_2x) {
      highlightSpeedOption(this, false)
    }

    // Exact float comparison matches because values are stored from these same literals; any other
    // stored value, e.g. 1.25, leaves every option unhighlighted.
    val speed = PreferencesHolder.preferences.getFloat("key_play_speed", 1.0F)
    if (speed == 0.8F) {
      with(speed_0_8x) {
        highlightSpeedOption(this)
      }
    } else if (speed == 1.0F) {
      with(speed_1x) {
        highlightSpeedOption(this)
      }
    } else if (speed == 1.1F) {
      with(speed_1_1x) {
        highlightSpeedOption(this)
      }
    } else if (speed == 1.2F) {
      with(speed_1_2x) {
        highlightSpeedOption(this)
      }
    } else if (speed == 1.3F) {
      with(speed_1_3x) {
        highlightSpeedOption(this)
      }
    } else if (speed == 1.5F) {
      with(speed_1_5x) {
        highlightSpeedOption(this)
      }
    } else if (speed == 1.7F) {
      with(speed_1_7x) {
        highlightSpeedOption(this)
      }
    } else if (speed == 2.0F) {
      with(speed_2x) {
        highlightSpeedOption(this)
      }
    }
  }

  // When highlight is true, the option gets blue bold text; otherwise it gets normal hint-colored
  // text.
  private fun highlightSpeedOption(view: TextView, highlight: Boolean = true) {
    if (highlight) {
      view.setTextColorRes(R.color.text_color_highlight_blue)
      view.setTypeface(null, Typeface.BOLD)
    } else {
      view.setTextColorRes(R.color.text_color_hint)
      view.setTypeface(null, Typeface.NORMAL)
    }
  }

}
