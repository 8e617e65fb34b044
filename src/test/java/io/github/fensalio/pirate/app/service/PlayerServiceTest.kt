/*
 * Runs PlayerService under Robolectric with ExoPlayer playing a generated WAV that MockWebServer
 * serves. It checks play, pause and resume from the stored position, seeking, the speed and
 * trim-silence preferences, the sleep timer, and the buttons of the collapsed player panel. setUp
 * clears preferences, stores one episode, subscribes to the service's events with an owner that
 * stays resumed, and creates the service. The companion's play, pause, seekTo and prepare start
 * the service with intents, which waitFor hands to the controller while advancing the main looper.
 * Positions are read from the recorded events.
 */
package io.github.fensalio.pirate.app.service

import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.episode.dao.EpisodeRepository
import app.platform.PreferencesHolder
import app.player.data.PlayerItem
import app.player.event.PlayerEvent
import app.podcast.episodes.playback.PlaybackFinish
import com.google.android.exoplayer2.Player
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.api.pirate.model.Enclosure
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.api.pirate.model.Podcast
import io.github.fensalio.pirate.app.MainApplication
import io.github.fensalio.pirate.database.DB
import io.github.fensalio.pirate.database.entity.EpisodeExtra
import io.github.fensalio.pirate.module.player.PlayerFragment
import io.github.fensalio.pirate.app.activity.HostActivity
import app.podcast.list.PodcastListFragment
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import android.content.Intent
import io.github.fensalio.pirate.module.player.widget.PlayerCollapseLayout
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlin.concurrent.thread
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

// The enclosure is a 300 s WAV (16-bit PCM), which ExoPlayer plays without a decoder onto an
// AudioTrack that plays in Robolectric's time (RealTimeAudioTrack).
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTimeAudioTrack::class])
class PlayerServiceTest {

  private val app = MainApplication.INSTANCE as MainApplication
  private val server = MockWebServer()
  /**
   * Every event the service posted since the last clear, in order.
   */
  private val events = mutableListOf<PlayerEvent>()
  private lateinit var controller: ServiceController<PlayerService>
  /**
   * Reads through the current controller, so it follows the service that the pause test recreates.
   */
  private val player get() = controller.get().player

  private val owner = object : LifecycleOwner {
    val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    override fun getLifecycle(): Lifecycle = registry
  }

  @Before
  fun setUp() {
    PreferencesHolder.preferences.edit().clear().commit()
    // 300 s at 8000 Hz, 16-bit mono: 4,800,000 bytes of samples after a 44-byte header.
    val wav = wav(300)
    server.dispatcher = object : Dispatcher() {
      override fun dispatch(request: RecordedRequest) =
        MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(wav))
    }
    server.start()
    val enclosure = Enclosure(mime = "audio/wav", url = server.url("/e.wav").toString())
    db { insertEpisodes(listOf(Episode(guid = GUID, feedUrl = "feed", title = "Episode", author = "Host",
      coverUrl = "", enclosure = enclosure)))
      insertEpisodeExtra(EpisodeExtra(guid = GUID, feedUrl = "feed")) }
    PlayerService.observeEvents(owner) { events.add(it) }
    events.clear() // the bus's last event, from an earlier test
    // Only create is run here; intents reach the service later, inside waitFor.
    controller = Robolectric.buildService(PlayerService::class.java).create()
  }

  @After
  fun tearDown() {
    controller.destroy()
    server.shutdown()
  }

  @Test
  fun playReachesPlayingAndThePanelBindsItsEvents() {
    thread { DB.instance.podcastDao.insertPodcast(Podcast(feedUrl = "feed", title = "Podcast", author = "Host")) }.join()
    val intent = Intent(app, HostActivity::class.java).putExtra("extra_first_fragment_class_name", PodcastListFragment::class.java.name)
    val host = Robolectric.buildActivity(HostActivity::class.java, intent).setup()
    val fragment = host.get().supportFragmentManager.findFragmentById(R.id.player) as PlayerFragment
    val panel = host.get().findViewById<SlidingUpPanelLayout>(R.id.slidingLayout)
    // The panel is hidden before anything plays.
    assertEquals(PanelState.HIDDEN, panel.panelState)

    PlayerService.play(app, GUID, 0L)
    waitFor { player.isPlaying }
    // A duration of 300_000 ms matches the WAV's 300 s.
    waitFor { events.any { it.guid == GUID && it.isPlaying() && it.duration == 300_000L } }
    // Playing records the guid in preferences as the latest played episode.
    assertEquals(GUID, PreferencesHolder.preferences.getString("key_latest_played_episode_guid", null))

    val title = fragment.requireView().findViewById<TextView>(R.id.title)
    waitFor { title.text.toString() == "Episode" }
    val action = fragment.requireView().findViewById<ImageView>(R.id.action)
    // The pause icon shows that the panel has received a playing event.
    waitFor { shadowOf(action.drawable).createdFromResId == R.drawable.ic_action_pause }

    // The panel's pause button reaches the service.
    action.performClick()
    waitFor { !player.playWhenReady }
    // The panel shows, sliding in on the frames that Robolectric doesn't draw.
    waitFor { panel.computeScroll(); panel.panelState == PanelState.COLLAPSED }
    // Destroyed here because this test's activity is not tracked for tearDown.
    host.destroy()
  }

  // The position moves on while the player plays, so positions are read from the events the
  // service posts as it acts, not from the player afterwards.
  @Test
  fun pauseStoresThePositionAndALaterServiceResumesFromIt() {
    PlayerService.play(app, GUID, 0L)
    // Waiting for a position above 0 makes the stored position non-zero, so the comparison below
    // is meaningful.
    waitFor { player.isPlaying && player.currentPosition > 0 }
    events.clear()
    PlayerService.pause(app, GUID)
    waitFor { !player.playWhenReady }
    // The first event after the clear carries the position at which playback paused.
    val paused = events.first().playPosition
    // The position is stored asynchronously, so storage is polled until it matches.
    waitFor { db { getEpisodeExtra(GUID)!!.playPosition } == paused }
    assertEquals(300_000L, db { getEpisodeExtra(GUID)!!.duration })

    controller.destroy()
    // A new service instance starts with no player state, so the position can only come from
    // storage.
    controller = Robolectric.buildService(PlayerService::class.java).create()
    events.clear()
    PlayerService.prepare(app, GUID)
    waitFor { events.isNotEmpty() }
    assertEquals(paused, events.first().playPosition)
    // prepare loads the episode without playing it.
    assertFalse(player.playWhenReady)
  }

  @Test
  fun seeksThirtySecondsEachWayWithinTheEpisode() {
    db { updatePlayPosition(GUID, 40_000L) }
    PlayerService.prepare(app, GUID)
    waitFor { player.playbackState == Player.STATE_READY }
    // The first event after prepare carries the stored 40_000 ms position.
    assertEquals(40_000L, events.first().playPosition)

    // Forward: 40_000 + 30_000 gives 70_000 inside the 300_000 ms episode.
    assertEquals(70_000L, seek(40_000L + 30_000L))
    // Back: 10_000 - 30_000 asks for -20_000, and the event reports 0.
    assertEquals(0L, seek(10_000L - 30_000L))
  }

  @Test
  fun speedAndTrimSilencePreferencesReachThePlayer() {
    assertEquals(1f, player.playbackParameters.speed)
    assertFalse(player.skipSilenceEnabled)
    PreferencesHolder.preferences.edit {
      putFloat("key_play_speed", 1.5f)
      putBoolean("key_trim_silence", true)
    }
    // The preference change reaches the player once the main looper runs.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(1.5f, player.playbackParameters.speed)
    assertTrue(player.skipSilenceEnabled)
  }

  @Test
  fun sleepTimerPausesWhenItRunsOut() {
    // A 5_000 ms sleep timer.
    PreferencesHolder.preferences.edit { putLong("key_timer_duration", 5_000L) }
    PlayerService.play(app, GUID, 0L)
    waitFor { player.isPlaying }
    // The timer is used up (0) and paused playback before the episode's end.
    waitFor(stepMs = 100) { PreferencesHolder.preferences.getLong("key_timer_duration", -1L) == 0L }
    assertFalse(player.playWhenReady)
    // STATE_ENDED here would mean the episode ran out, not the timer.
    assertNotEquals(Player.STATE_ENDED, player.playbackState)
  }

  @Test
  fun playOnAFinishedEpisodeRestartsFromZero() {
    // 99_500 of 100_000 counts as finished and 50_000 does not; a duration of 0 with position 0
    // does not count either.
    assertTrue(PlaybackFinish.isFinished(100_000L, 99_500L))
    assertFalse(PlaybackFinish.isFinished(100_000L, 50_000L))
    assertFalse(PlaybackFinish.isFinished(0L, 0L))

    val panel = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
      .inflate(R.layout.layout_player_collapse, null) as PlayerCollapseLayout
    // The panel is bound to an ended event whose position is the full 100_000.
    panel.bind(item(100_000L), PlayerEvent(GUID, false, Player.STATE_ENDED, 100_000L, 100_000L, 100_000L))
    panel.findViewById<ImageView>(R.id.action).performClick()
    waitFor { events.any { it.guid == GUID && it.playWhenReady } }
    // Play on the ended episode starts it from 0, not from 100_000.
    assertEquals(0L, events.first { it.guid == GUID && it.playWhenReady }.playPosition)
  }

  @Test
  fun coverOpensTheEpisodeBoundLastThoughItsCoversAreTheSame() {
    val panel = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
      .inflate(R.layout.layout_player_collapse, null) as PlayerCollapseLayout
    val opened = mutableListOf<String>()
    panel.onClickCoverDelegate = { opened += it }
    for (guid in listOf(GUID, "episode-2")) {
      // Both items share the same empty cover URL; the second bind must still replace the guid.
      panel.bind(item(0L).copy(guid = guid), PlayerEvent(guid, false, Player.STATE_READY, 0L, 0L, 100_000L))
    }
    panel.findViewById<ImageView>(R.id.cover).performClick()
    // Only the last bound guid reaches the delegate.
    assertEquals(listOf("episode-2"), opened)
  }

  // The position of the first event after the seek.
  private fun seek(position: Long): Long {
    // Clearing first means the first event afterwards comes from this seek.
    events.clear()
    PlayerService.seekTo(app, GUID, position)
    waitFor { events.isNotEmpty() }
    return events.first().playPosition
  }

  // Room refuses the main thread.
  private fun <T> db(block: EpisodeRepository.() -> T): T {
    var result: T? = null
    // The block runs on a joined thread; a null result is returned cast to T.
    thread { result = DB.instance.episodeDao.block() }.join()
    @Suppress("UNCHECKED_CAST")
    return result as T
  }

  private fun item(position: Long) =
    PlayerItem("feed", "Podcast", "", GUID, "Episode", "", "Host", 100_000L, position, null)

  // Hands the intents the companion calls start to the service, and lets the main looper (and
  // with it the fake clock that ExoPlayer's playback thread waits on) run until cond holds.
  private fun waitFor(stepMs: Long = 10, cond: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
      // Drains every started-service intent Robolectric recorded and delivers each one to the
      // service in order through startCommand.
      generateSequence { shadowOf(app).nextStartedService }.forEach { controller.withIntent(it).startCommand(0, 0) }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
      if (cond()) return
      assertTrue("timed out", System.currentTimeMillis() < deadline)
      Thread.sleep(2)
    }
  }

  // A 16-bit mono square wave (a tone, so trim silence has nothing to skip).
  private fun wav(seconds: Int, rate: Int = 8000): ByteArray {
    // Two bytes per sample; for example, 300 s at 8000 Hz gives 4,800,000.
    val size = seconds * rate * 2
    // A 44-byte RIFF header: chunk size 36 + size, a 16-byte fmt chunk with format 1 (PCM), 1
    // channel, the sample rate, byte rate rate * 2, block align 2 and 16 bits, then the data chunk
    // size.
    val buffer = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN)
      .put("RIFF".toByteArray()).putInt(36 + size).put("WAVE".toByteArray())
      .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
      .putShort(2).putShort(16).put("data".toByteArray()).putInt(size)
    // The sign flips every 20 samples, a 40-sample period, which is 200 Hz at 8000 Hz.
    repeat(size / 2) { buffer.putShort(if (it / 20 % 2 == 0) 8000 else -8000) }
    return buffer.array()
  }

  companion object {
    /**
     * The guid of the single episode stored in setUp.
     */
    private const val GUID = "episode-1"
  }
}
