package app.more.screens.item

/**
 * The More screen's option row for how the home list shows podcasts (list or album).
 */
class PodcastListOptionItem
