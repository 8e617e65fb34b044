/*
 * Shows playback controls. Play/pause, +30s and -30s are rebound from each item and event, while
 * the speed label and timer tint come from shared preferences. The preference listener is
 * registered when the view is attached and removed when it is detached, so both preference-driven
 * views refresh only while attached. Their first values are set in onFinishInflate. The panel
 * callbacks do nothing here.
 */
package io.github.fensalio.pirate.module.player.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.podcast.episodes.playback.PlaybackFinish
import app.platform.PreferencesHolder
import app.player.data.PlayerItem
import app.player.event.PlayerEvent
import app.player.listener.PlayerListener
import app.util.applyTint
import app.util.applyTooltip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.app.service.PlayerService

class PlayerActionLayout(
  context: Context,
  attrs: AttributeSet?
) : LinearLayoutCompat(context, attrs), PlayerListener, SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Every call replaces all three click listeners, so they use the item from the latest bind. The
   * seek targets come from that item's playPosition: 100000 ms seeks forward to 130000 and back to
   * 70000.
   */
  override fun bind(item: PlayerItem, event: PlayerEvent) {
    if (PlayerService.isPlaying(event)) {
      findViewById<AppCompatImageView>(R.id.action).setImageResource(R.drawable.ic_action_pause)
      findViewById<AppCompatImageView>(R.id.action).applyTooltip(R.string.player_tooltip_pause)
      findViewById<AppCompatImageView>(R.id.action).setOnClickListener {
        PlayerService.pause(context, item.guid)
      }
    } else {
      findViewById<AppCompatImageView>(R.id.action).setImageResource(R.drawable.ic_action_play)
      findViewById<AppCompatImageView>(R.id.action).applyTooltip(R.string.player_tooltip_play)
      findViewById<AppCompatImageView>(R.id.action).setOnClickListener {
        // A finished episode starts again from the beginning.
        val playerPosition = if (PlaybackFinish.isFinished(item.duration, item.playPosition)) 0L else item.playPosition
        PlayerService.play(context, item.guid, playerPosition)
      }
    }

    findViewById<MaterialTextView>(R.id.forward).text = "+30s"
    findViewById<MaterialTextView>(R.id.forward).setOnClickListener {
      PlayerService.seekTo(context, item.guid, item.playPosition + 30 * DateUtils.SECOND_IN_MILLIS)
    }

    findViewById<MaterialTextView>(R.id.rewind).text = "-30s"
    findViewById<MaterialTextView>(R.id.rewind).setOnClickListener {
      PlayerService.seekTo(context, item.guid, item.playPosition - 30 * DateUtils.SECOND_IN_MILLIS)
    }
  }

  override fun onPanelSlide(slideOffset: Float) {
  }

  override fun onPanelStateChanged(state: SlidingUpPanelLayout.PanelState?) {
  }

  private fun updateSpeedLabel() {
    val speed = PreferencesHolder.preferences.getFloat("key_play_speed", 1f)
    // Exactly 1 or 2 shows a whole number; other speeds get one decimal, so 1.5 shows "1.5x".
    // String.format uses the default locale, so the decimal separator follows it.
    findViewById<MaterialTextView>(R.id.speed).text = when (speed) {
      1f -> "1x"
      2f -> "2x"
      else -> String.format("%.1f", speed) + "x"
    }
  }

  private fun updateTimerTint() {
    // A positive duration means a timer is set and gets the highlight tint; 0 or a missing key
    // uses the active tint.
    val duration = PreferencesHolder.preferences.getLong("key_timer_duration", 0)
    val tint = if (duration > 0) R.color.icon_tint_highlight else R.color.icon_tint_active
    findViewById<AppCompatImageView>(R.id.timer).applyTint(tint)
  }

  /**
   * Pairs with the unregister in onDetachedFromWindow so that a detached view no longer receives
   * preference changes.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    PreferencesHolder.preferences.registerOnSharedPreferenceChangeListener(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    PreferencesHolder.preferences.unregisterOnSharedPreferenceChangeListener(this)
  }

  @SuppressLint("PrivateResource")
  override fun onFinishInflate() {
    super.onFinishInflate()

    updateSpeedLabel()
    // The label is not refreshed when the dialog closes; it updates through
    // onSharedPreferenceChanged when the speed key changes.
    findViewById<MaterialTextView>(R.id.speed).setOnClickListener {
      MaterialAlertDialogBuilder(context, 0)
        .setView(R.layout.layout_player_speed)
        .show()
    }

    updateTimerTint()
    findViewById<AppCompatImageView>(R.id.timer).setOnClickListener {
      MaterialAlertDialogBuilder(context, 0)
        .setView(R.layout.layout_player_timer)
        .show()
    }
  }

  /**
   * Each key refreshes only its own view, and any other key is ignored.
   */
  override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
    if (TextUtils.equals("key_play_speed", key)) {
      updateSpeedLabel()
      return
    }

    if (TextUtils.equals("key_timer_duration", key)) {
      updateTimerTint()
      return
    }
  }
}
