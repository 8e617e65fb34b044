package pirate.app.core.base.misc

/**
 * Posted on LiveBus after each background refresh, so an open podcast page fetches again.
 */
class PodcastUpdateEvent(val newEpisodeCount: Int)
