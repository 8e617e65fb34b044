package io.github.fensalio.pirate.app.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.audiofx.LoudnessEnhancer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import androidx.core.content.edit
import androidx.lifecycle.LifecycleOwner
import app.platform.LiveBus
import app.platform.PreferencesHolder
import app.player.event.PlayerEvent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import io.github.fensalio.pirate.app.MainApplication
import io.github.fensalio.pirate.database.DB
import io.github.fensalio.pirate.database.entity.EpisodeExtra
import java.util.concurrent.Executors

/**
 * Plays one episode at a time with ExoPlayer. The enclosure is read through the download cache,
 * so a downloaded episode plays from it, and anything else streams from the network. While an
 * episode is loaded, PlayerEvents for it are posted on LiveBus.
 */
class PlayerService : Service(), Player.Listener, SharedPreferences.OnSharedPreferenceChangeListener {

  internal lateinit var player: ExoPlayer
  private val handler = Handler(Looper.getMainLooper())
  // Database work runs off the main thread, one task after another.
  private val io = Executors.newSingleThreadExecutor()
  private val preferences = PreferencesHolder.preferences

  // The loaded episode's guid; null until the first prepare or play.
  private var guid: String? = null
  // Its feed, known once the episode is read from the database.
  private var feedUrl: String? = null
  private var loudnessEnhancer: LoudnessEnhancer? = null
  private var sleepTimerArmed = false

  private val ticker = object : Runnable {
    override fun run() {
      postEvent()
      if (player.playWhenReady) {
        handler.postDelayed(this, TICK_MS)
      }
    }
  }

  private val sleepTimer = Runnable {
    // The timer is used up either way; nothing plays on after it.
    sleepTimerArmed = false
    preferences.edit { putLong(KEY_TIMER_DURATION, 0L) }
    player.playWhenReady = false
  }

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onCreate() {
    super.onCreate()
    val app = MainApplication.INSTANCE as MainApplication
    // Reads the cache without writing to it, so streaming never fills the download cache.
    val dataSourceFactory = CacheDataSource.Factory()
      .setCache(app.downloadCache)
      .setUpstreamDataSourceFactory(app.dataSourceFactory)
      .setCacheWriteDataSinkFactory(null)
    val audioAttributes = AudioAttributes.Builder()
      .setUsage(C.USAGE_MEDIA)
      .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
      .build()
    player = ExoPlayer.Builder(this)
      .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
      .setAudioAttributes(audioAttributes, true)
      .setHandleAudioBecomingNoisy(true)
      .build()
    player.addListener(this)

    applySpeed()
    applyTrimSilence()
    applyVoiceBoost()
    preferences.registerOnSharedPreferenceChangeListener(this)
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    val guid = intent?.getStringExtra(EXTRA_GUID) ?: return START_NOT_STICKY
    val position = intent.getLongExtra(EXTRA_POSITION, C.TIME_UNSET)
    when (intent.action) {
      ACTION_PREPARE -> prepare(guid)
      ACTION_PLAY -> load(guid, position, true)
      ACTION_PAUSE -> pause(guid)
      ACTION_SEEK -> seekTo(guid, position)
      ACTION_REQUEST_EVENT -> requestEvent(guid)
    }
    return START_NOT_STICKY
  }

  override fun onDestroy() {
    preferences.unregisterOnSharedPreferenceChangeListener(this)
    handler.removeCallbacksAndMessages(null)
    // A paused position was stored when it paused or seeked.
    if (player.playWhenReady) {
      storePosition()
    }
    loudnessEnhancer?.release()
    player.release()
    io.shutdown()
    super.onDestroy()
  }

  // Prepares the episode paused at its stored position, unless another one is playing.
  private fun prepare(guid: String) {
    if (TextUtils.equals(guid, this.guid) || (this.guid != null && player.playWhenReady)) {
      requestEvent(guid)
      return
    }
    load(guid, C.TIME_UNSET, false)
  }

  private fun pause(guid: String) {
    if (TextUtils.equals(guid, this.guid)) {
      player.playWhenReady = false
    }
  }

  private fun seekTo(guid: String, position: Long) {
    if (!TextUtils.equals(guid, this.guid)) {
      load(guid, position, false)
      return
    }
    // Callers do not clamp (a -30 s rewind near the start asks for a negative position).
    val duration = player.duration
    val target = if (duration == C.TIME_UNSET) position else position.coerceAtMost(duration)
    player.seekTo(target.coerceAtLeast(0L))
    storePosition()
  }

  // A loaded episode reports its live state, any other one what the database holds.
  private fun requestEvent(guid: String) {
    if (TextUtils.equals(guid, this.guid)) {
      postEvent()
      return
    }
    io.execute {
      val extra = DB.instance.episodeDao.getEpisodeExtra(guid)
      handler.post {
        LiveBus.post(PlayerEvent(guid, false, Player.STATE_IDLE, extra?.playPosition ?: 0L, 0L, extra?.duration ?: 0L))
      }
    }
  }

  /**
   * Loads the episode unless it is the loaded one, then seeks to position (C.TIME_UNSET: the
   * stored position) and plays or stays paused.
   */
  private fun load(guid: String, position: Long, play: Boolean) {
    if (play) {
      preferences.edit { putString(KEY_LATEST_PLAYED_EPISODE_GUID, guid) }
    }
    if (TextUtils.equals(guid, this.guid)) {
      if (position != C.TIME_UNSET) {
        player.seekTo(position.coerceAtLeast(0L))
      }
      player.playWhenReady = play
      return
    }
    // Pausing the episode it leaves stores its position.
    player.playWhenReady = false
    this.guid = guid
    feedUrl = null
    io.execute {
      val dao = DB.instance.episodeDao
      val episode = dao.getEpisode(guid)
      val start = if (position != C.TIME_UNSET) position else dao.getEpisodeExtra(guid)?.playPosition ?: 0L
      handler.post {
        // Dropped when another episode was asked for meanwhile, or when this one is unknown.
        if (!TextUtils.equals(guid, this.guid) || episode == null) {
          return@post
        }
        feedUrl = episode.feedUrl
        val item = MediaItem.Builder().setMediaId(guid).setUri(episode.enclosure.url).build()
        player.setMediaItem(item, start.coerceAtLeast(0L))
        player.prepare()
        player.playWhenReady = play
        postEvent()
      }
    }
  }

  // Stores the loaded episode's position and duration (the duration as ExoPlayer knows it).
  // An episode without an extra row gets one.
  private fun storePosition() {
    val guid = guid ?: return
    val feedUrl = feedUrl ?: return
    val position = player.currentPosition
    val duration = player.duration
    io.execute {
      val dao = DB.instance.episodeDao
      val extra = dao.getEpisodeExtra(guid)
      if (extra == null || (duration != C.TIME_UNSET && duration != extra.duration)) {
        val stored = extra ?: EpisodeExtra(guid = guid, feedUrl = feedUrl)
        val known = if (duration == C.TIME_UNSET) stored.duration else duration
        dao.insertEpisodeExtra(stored.copy(duration = known, playPosition = position))
      } else {
        dao.updatePlayPosition(guid, position)
      }
    }
  }

  private fun postEvent() {
    val guid = guid ?: return
    val duration = player.duration
    LiveBus.post(PlayerEvent(
      guid,
      player.playWhenReady,
      player.playbackState,
      player.currentPosition,
      player.bufferedPosition,
      if (duration == C.TIME_UNSET) 0L else duration
    ))
  }

  override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
    handler.removeCallbacks(ticker)
    if (playWhenReady) {
      armSleepTimer()
      handler.post(ticker)
    } else {
      // Paused by the user, by the timer, by audio focus or at the end.
      storePosition()
      postEvent()
    }
  }

  override fun onPlaybackStateChanged(playbackState: Int) {
    postEvent()
    if (playbackState == Player.STATE_ENDED) {
      player.playWhenReady = false
    }
  }

  override fun onAudioSessionIdChanged(audioSessionId: Int) {
    applyVoiceBoost()
  }

  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
    when (key) {
      KEY_PLAY_SPEED -> applySpeed()
      KEY_TRIM_SILENCE -> applyTrimSilence()
      KEY_VOICE_BOOST -> applyVoiceBoost()
      KEY_TIMER_DURATION -> {
        handler.removeCallbacks(sleepTimer)
        sleepTimerArmed = false
        armSleepTimer()
      }
    }
  }

  private fun applySpeed() {
    player.setPlaybackSpeed(preferences.getFloat(KEY_PLAY_SPEED, 1f))
  }

  private fun applyTrimSilence() {
    player.skipSilenceEnabled = preferences.getBoolean(KEY_TRIM_SILENCE, false)
  }

  // Voice boost raises loudness on the player's audio session.
  private fun applyVoiceBoost() {
    loudnessEnhancer?.release()
    loudnessEnhancer = null
    if (!preferences.getBoolean(KEY_VOICE_BOOST, false) || player.audioSessionId == C.AUDIO_SESSION_ID_UNSET) {
      return
    }
    loudnessEnhancer = LoudnessEnhancer(player.audioSessionId).apply {
      setTargetGain(VOICE_BOOST_GAIN_MB)
      enabled = true
    }
  }

  // Counts down from when the timer is set, or from play when it was set before. At most one
  // countdown runs.
  private fun armSleepTimer() {
    val duration = preferences.getLong(KEY_TIMER_DURATION, 0L)
    if (duration > 0 && !sleepTimerArmed) {
      sleepTimerArmed = true
      handler.postDelayed(sleepTimer, duration)
    }
  }

  companion object {
    private const val ACTION_PREPARE = "io.github.fensalio.pirate.player.PREPARE"
    private const val ACTION_PLAY = "io.github.fensalio.pirate.player.PLAY"
    private const val ACTION_PAUSE = "io.github.fensalio.pirate.player.PAUSE"
    private const val ACTION_SEEK = "io.github.fensalio.pirate.player.SEEK"
    private const val ACTION_REQUEST_EVENT = "io.github.fensalio.pirate.player.REQUEST_EVENT"
    private const val EXTRA_GUID = "extra_guid"
    private const val EXTRA_POSITION = "extra_position"

    private const val KEY_PLAY_SPEED = "key_play_speed"
    private const val KEY_TRIM_SILENCE = "key_trim_silence"
    private const val KEY_TIMER_DURATION = "key_timer_duration"
    private const val KEY_VOICE_BOOST = "key_voice_boost"
    private const val KEY_LATEST_PLAYED_EPISODE_GUID = "key_latest_played_episode_guid"

    private const val TICK_MS = 500L
    private const val VOICE_BOOST_GAIN_MB = 600

    fun prepare(context: Context, guid: String) = start(context, ACTION_PREPARE, guid)

    fun play(context: Context, guid: String, positionMs: Long) =
      start(context, ACTION_PLAY, guid, positionMs)

    fun pause(context: Context, guid: String) = start(context, ACTION_PAUSE, guid)

    fun seekTo(context: Context, guid: String, positionMs: Long) =
      start(context, ACTION_SEEK, guid, positionMs)

    fun requestEvent(context: Context, guid: String) = start(context, ACTION_REQUEST_EVENT, guid)

    fun isPlaying(event: PlayerEvent): Boolean = event.isPlaying()

    fun observeEvents(owner: LifecycleOwner, action: (PlayerEvent) -> Unit) =
      LiveBus.observe(owner, PlayerEvent::class, action)

    private fun start(context: Context, action: String, guid: String, positionMs: Long = C.TIME_UNSET) {
      val intent = Intent(context, PlayerService::class.java)
        .setAction(action)
        .putExtra(EXTRA_GUID, guid)
        .putExtra(EXTRA_POSITION, positionMs)
      context.startService(intent)
    }
  }
}
