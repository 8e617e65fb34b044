package app.playback

import android.app.Application
import app.viewmodel.AppViewModel

/**
 * The playback state's view model of a screen that plays an episode. The episode page obtains it
 * for its lifetime; playing itself goes through PlayerService and its events.
 */
class PlaybackViewModel(application: Application) : AppViewModel(application)
