package app.player.listener

import app.player.data.PlayerItem
import app.player.event.PlayerEvent
import com.sothree.slidinguppanel.SlidingUpPanelLayout

/**
 * A part of the player panel: bound on every player event, and told how far the panel is open.
 */
interface PlayerListener {
  fun bind(item: PlayerItem, event: PlayerEvent)

  fun onPanelSlide(slideOffset: Float)

  fun onPanelStateChanged(state: SlidingUpPanelLayout.PanelState?)
}
