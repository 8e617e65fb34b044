package app.podcast.base

import app.podcast.episodes.EpisodeListFragment
import app.podcast.episodes.model.EpisodeItem
import io.github.fensalio.pirate.app.service.PlayerService
import io.github.fensalio.pirate.module.episode.holder.EpisodeHolder

/**
 * Keeps the episode rows in step with the player: the playing row shows pause and its position,
 * and the list hears when playback starts or stops.
 */
fun EpisodeListFragment.initAppViewModel() {
  var playing = false
  PlayerService.observeEvents(this) { event ->
    val isPlaying = PlayerService.isPlaying(event)
    items.forEachIndexed { index, item ->
      if (item is EpisodeItem && (item.guid == event.guid || item.isPlaying)) {
        val current = item.guid == event.guid
        items[index] = item.copy(
          isPlaying = current && isPlaying,
          playPosition = if (current) event.playPosition else item.playPosition
        )
        adapter.notifyItemChanged(index, EpisodeHolder.PLAY_STATE_PAYLOAD)
      }
    }
    if (playing != isPlaying) {
      playing = isPlaying
      onRefreshChanged(isPlaying)
    }
  }
}
