/*
 * Applies player events to a PlayerFragment as a function object: an event for another guid only
 * triggers a fetch when playing, while an event for the current guid refreshes currentItem and
 * rebinds the three layouts.
 */
package app.player.model

import android.text.TextUtils
import app.player.event.PlayerEvent
import io.github.fensalio.pirate.module.player.PlayerFragment

class PlayerEventHandler(private val fragment: PlayerFragment) : (PlayerEvent) -> Unit {

  override fun invoke(event: PlayerEvent) {
    if (!TextUtils.equals(event.guid, fragment.latestPlayedGuid)) {
      if (event.isPlaying()) {
        // A new episode, update player
        val guid = event.guid
        fragment.latestPlayedGuid = guid
        fragment.viewModel.fetch(guid)
      }

      return
    }

    // A non-positive event duration keeps the known one: event 0 with item 1200 stays 1200, or 0
    // without an item.
    val duration = if (event.duration <= 0) {
      fragment.currentItem?.duration ?: 0L
    } else {
      event.duration
    }

    fragment.currentItem = fragment.currentItem?.copy(
        duration = duration,
        playPosition = event.playPosition
    )

    fragment.currentItem?.let { item ->
      fragment.collapseLayout?.bind(item, event)
      fragment.actionLayout?.bind(item, event)
      fragment.seekLayout?.bind(item, event)
    }
  }
}
