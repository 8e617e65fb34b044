/*
 * Hosts the player UI inside the activity's sliding-up panel. It passes each panel state change
 * and slide offset to the collapse, action and seek layouts, and scales its own elevation with the
 * offset. When the view model delivers an item, the fragment shows a hidden panel as collapsed,
 * prepares the player service for that guid and replaces the shownotes only if they differ. The
 * panel state is saved by enum name and restored in onViewCreated. The last played guid stored in
 * preferences then triggers a fetch that feeds the same observer.
 */
package io.github.fensalio.pirate.module.player

import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import app.platform.PreferencesHolder
import app.platform.VibrationHelper
import app.player.data.PlayerItem
import app.player.model.PlayerEventHandler
import app.player.model.PlayerViewModel
import app.util.applyResource
import app.viewmodel.BaseFragment
import com.sothree.slidinguppanel.ScrollableViewHelper
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import ext.android.ui.context.util.dpToPx
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.app.service.PlayerService
import io.github.fensalio.pirate.module.player.widget.PlayerActionLayout
import io.github.fensalio.pirate.module.player.widget.PlayerCollapseLayout
import io.github.fensalio.pirate.module.player.widget.PlayerSeekLayout
import kotlinx.android.synthetic.main.fragment_player.*

class PlayerFragment : BaseFragment() {
  // Assigned in onViewCreated; reading it before then throws because it is lateinit.
  internal lateinit var viewModel: PlayerViewModel

  // Holds the latest item from the observer and stays null until the first one arrives.
  internal var currentItem: PlayerItem? = null

  // This getter and the two below it look the view up on every access. They return null before
  // onCreateView or after the view is destroyed, so every caller uses a safe call.
  internal val actionLayout: PlayerActionLayout?
    get() = view?.findViewById<PlayerActionLayout>(R.id.actionLayout)

  internal val collapseLayout: PlayerCollapseLayout?
    get() = view?.findViewById<PlayerCollapseLayout>(R.id.collapseLayout)

  internal val seekLayout: PlayerSeekLayout?
    get() = view?.findViewById<PlayerSeekLayout>(R.id.seekLayout)

  // Read once in onViewCreated; it is null when the preference is missing or empty.
  internal var latestPlayedGuid: String? = null

  // The last state passed to onPanelChanged, which saveInstanceState writes to the Bundle. It is
  // null when nothing was restored and the panel has not changed yet.
  private var panelState: PanelState? = null

  // Receives the guid from a cover click in the collapse layout; while it is null, the click does
  // nothing.
  var coverClickDelegate: ((String) -> Unit)? = null

  // The panel asks this helper for the scroll position of its scrollable view. Any view other than
  // the shownotes, or a drag that is not sliding up, reports 0; otherwise the shownotes' current
  // scroll Y is used.
  val scrollDelegate = object : ScrollableViewHelper() {
    override fun getScrollableViewScrollPosition(scrollableView: View, slidingUp: Boolean): Int {
      return when {
        scrollableView != playerShownotes -> 0
        !slidingUp -> 0
        else -> playerShownotes.currentScrollY
      }
    }
  }

  // Both callbacks go through the same methods that restored state uses, so live and restored
  // states update the children in the same way.
  val panelListener = object : PanelSlideListener {
    override fun onPanelStateChanged(panel: View, previousState: PanelState, newState: PanelState) {
      onPanelChanged(newState)
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {
      onPanelSlided(slideOffset)
    }
  }

  // Only the panel state name is written here.
  override fun onSaveInstanceState(outState: Bundle) {
    saveInstanceState(outState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.fragment_player, container, false)
  }

  // Only the trim-silence key is handled. The value is read again from PreferencesHolder rather
  // than from the preferences argument.
  override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
    if (TextUtils.equals("key_trim_silence", key)) {
      val enabled = PreferencesHolder.preferences.getBoolean("key_trim_silence", false)
      updateTrimSilenceView(enabled)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The host's panel slides this fragment, scrolls its shownotes, and shows once there is an
    // episode to play.
    val panel = requireActivity().findViewById<SlidingUpPanelLayout>(R.id.slidingLayout)
    panel.setScrollableViewHelper(scrollDelegate)
    panel.setScrollableView(playerShownotes)
    panel.addPanelSlideListener(panelListener)
    playerShownotes.setContentMarginTop(hostContext().dpToPx(16f))
    collapseLayout?.onClickCoverDelegate = { guid ->
      coverClickDelegate?.invoke(guid)
    }

    viewModel = getViewModel(PlayerViewModel::class)
    // The observer is tied to this fragment's lifecycle and runs for every item the view model
    // emits, including the fetch started below.
    viewModel.getItem().observe(this) { item ->
      currentItem = item
      // Only a hidden panel is moved, and only to collapsed, so a panel the user expanded stays
      // expanded.
      if (panel.panelState == PanelState.HIDDEN) {
        panel.panelState = PanelState.COLLAPSED
      }
      PlayerService.prepare(hostContext(), item.guid)
      // Comparing first skips resetting the shownotes when the same item is emitted again.
      if (!TextUtils.equals(playerShownotes.shownotes, item.shownotes)) {
        playerShownotes.shownotes = item.shownotes
      }
    }
    PlayerService.observeEvents(this, PlayerEventHandler(this))

    // Sets the initial look, because the preference callback fires only on later changes.
    val enabled = PreferencesHolder.preferences.getBoolean("key_trim_silence", false)
    updateTrimSilenceView(enabled)

    // A fresh start has no saved name, so null is passed on and onPanelChanged treats it like
    // collapsed, with offset 0.
    val savedPanelState = savedInstanceState?.getString(STATE_PANEL_STATE_NAME, null)
    val panelState = if (savedPanelState == null) {
      null
    } else {
      PanelState.valueOf(savedPanelState)
    }
    onPanelChanged(panelState)

    // An empty guid is treated as no episode played yet.
    latestPlayedGuid = PreferencesHolder.preferences
      .getString("key_latest_played_episode_guid", null)
      ?.takeIf { it.isNotEmpty() }
      ?.also { viewModel.fetch(it) }
  }

  private fun saveInstanceState(outState: Bundle) {
    outState.putString(STATE_PANEL_STATE_NAME, panelState?.name)
  }

  private fun onPanelChanged(state: PanelState?) {
    panelState = state
    collapseLayout?.onPanelStateChanged(state)
    actionLayout?.onPanelStateChanged(state)
    seekLayout?.onPanelStateChanged(state)

    // Null, COLLAPSED and HIDDEN snap the children to offset 0, and EXPANDED snaps them to 1. Any
    // other state leaves the offset to onPanelSlide.
    if (state == null || state == PanelState.COLLAPSED || state == PanelState.HIDDEN) {
      onPanelSlided(0f)
    } else if (state == PanelState.EXPANDED) {
      onPanelSlided(1f)
    }
  }

  private fun onPanelSlided(slideOffset: Float) {
    collapseLayout?.onPanelSlide(slideOffset)
    actionLayout?.onPanelSlide(slideOffset)
    seekLayout?.onPanelSlide(slideOffset)

    applyOffsetElevation(slideOffset)
  }

  // Elevation goes from 6dp when collapsed down to 0 when fully expanded.
  private fun applyOffsetElevation(offset: Float): View? {
    return view?.apply {
      // Offset 0.5 passes 6 - 3 = 3 to dpToPx.
      ViewCompat.setElevation(this, context.dpToPx(6f - offset * 6f).toFloat())
    }
  }

  // The click listener captures the flag passed in and writes its opposite. That preference change
  // calls back into this method with the new value, which resets the tint and replaces the
  // listener.
  private fun updateTrimSilenceView(trimSilence: Boolean) {
    if (trimSilence) {
      this.trimSilence.applyResource(R.color.text_color_highlight_blue)
    } else {
      this.trimSilence.applyResource(R.color.text_color_hint)
    }

    this.trimSilence.setOnClickListener {
      VibrationHelper.vibrate(hostContext())
      PreferencesHolder.preferences.edit {
        putBoolean("key_trim_silence", !trimSilence)
      }
    }
  }

  companion object {
    private const val STATE_PANEL_STATE_NAME = "saved_panel_state_name"
  }
}
