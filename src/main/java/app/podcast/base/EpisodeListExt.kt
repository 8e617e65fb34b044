package app.podcast.base

import app.platform.MarkReadHelper
import app.podcast.episodes.EpisodeListFragment
import app.podcast.episodes.model.EpisodeItem
import io.github.fensalio.pirate.app.service.PlayerService
import io.github.fensalio.pirate.module.episode.holder.EpisodeHolder

/**
 * Keeps the episode rows in step with the player and with what is read: the playing row shows
 * pause and its position, the list hears when playback starts or stops, and a row marked read
 * drops its unread mark.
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
  // A row marked read (clicked or long clicked) drops its unread mark.
  MarkReadHelper.observe(viewLifecycleOwner) { event ->
    val index = items.indexOfFirst { it is EpisodeItem && it.guid == event.guid }
    if (index >= 0) {
      items[index] = (items[index] as EpisodeItem).copy(unread = false)
      adapter.notifyItemChanged(index, EpisodeHolder.PLAY_STATE_PAYLOAD)
    }
  }
}
