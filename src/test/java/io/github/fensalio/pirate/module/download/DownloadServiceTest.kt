/*
 * Drives the app's DownloadService under Robolectric against a local MockWebServer. setUp gives
 * the device a validated network, clears the shared helper, and records every change seen through
 * observeDownloads in events. Each test stores an episode and calls startDownload. awaitState then
 * delivers the queued service intents by hand and polls until the download reaches the wanted
 * ExoPlayer state (1 stopped, 2 downloading, 3 completed, 4 failed) or is gone.
 */
package io.github.fensalio.pirate.module.download

import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.platform.NotificationUtils
import com.google.android.exoplayer2.offline.Download
import io.github.fensalio.pirate.api.pirate.model.Enclosure
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.app.MainApplication
import io.github.fensalio.pirate.database.DB
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

  private val app = RuntimeEnvironment.getApplication() as MainApplication
  /**
   * Each byte is its index cut to a byte. The 128 * 1024 = 131072 bytes are the length that the
   * download and cache sizes are checked against.
   */
  private val body = ByteArray(128 * 1024) { it.toByte() }
  private val server = MockWebServer()
  private val events = mutableListOf<Download>()

  @Before
  fun setUp() {
    // /slow.mp3 takes about 1.6 s, long enough to stop it on the way.
    server.dispatcher = object : Dispatcher() {
      override fun dispatch(request: RecordedRequest) = when (request.path) {
        "/ep.mp3" -> MockResponse().setBody(Buffer().write(body))
        "/slow.mp3" -> MockResponse().setBody(Buffer().write(body)).throttleBody(4096, 50, TimeUnit.MILLISECONDS)
        else -> MockResponse().setResponseCode(404)
      }
    }
    // A validated network, which ExoPlayer's download requirement waits for.
    val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    // Callbacks already registered are told of the change directly, besides the shadow being
    // updated.
    shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
    // Each test's application has its own download manager, so the service's helper starts afresh.
    BaseDownloadService.downloadManagerHelpers[DownloadService::class.java] = null
    val owner = object : LifecycleOwner {
      val registry = LifecycleRegistry(this)
      override fun getLifecycle(): Lifecycle = registry
    }
    // Resumed at once and never moved on, so observation bound to this owner stays active through
    // the whole test.
    owner.registry.currentState = Lifecycle.State.RESUMED
    DownloadService.observeDownloads(owner) { events.add(it) }
  }

  @After
  fun tearDown() = server.shutdown()

  /**
   * Created on first use, after setUp has cleared the helper, and reused for every command within
   * a test.
   */
  private val service by lazy { Robolectric.buildService(DownloadService::class.java).create() }

  private fun start(guid: String, path: String) {
    val url = server.url(path).toString()
    // Stored off the main thread, which Room refuses.
    thread { DB.instance.episodeDao.insertEpisodes(listOf(Episode(guid, "https://example.com/feed", "Episode",
        author = "Author", coverUrl = "", enclosure = Enclosure(mime = "audio/mpeg", url = url)))) }.join()
    DownloadService.startDownload(app, guid, url)
  }

  // Runs the commands sent to the service and the main looper until the download is in the state
  // (null: gone); ExoPlayer downloads on threads of its own.
  private fun awaitState(guid: String, state: Int?): Download? {
    // A wall-clock deadline rather than Robolectric's clock, since ExoPlayer's download threads
    // run in real time.
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
      shadowOf(Looper.getMainLooper()).idle()
      // Robolectric only records started services, so the next queued intent is handed to the
      // service here, one per pass.
      shadowOf(app).nextStartedService?.let { service.withIntent(it).startCommand(0, 1) }
      val download = DownloadService.getDownload(app, guid)
      if (download?.state == state) return download
      // On timeout this throws IllegalStateException naming the last state seen.
      check(System.currentTimeMillis() < deadline) { "state ${download?.state}, wanted $state" }
      Thread.sleep(20)
    }
  }

  @Test
  fun downloadsEnclosureIntoCacheAndReportsIt() {
    start("g1", "/ep.mp3")

    // State 3 is completed; its content length must equal the 131072 bytes served.
    assertEquals(body.size.toLong(), awaitState("g1", 3)!!.contentLength)
    assertEquals(body.size.toLong(), app.downloadCache.cacheSpace)
    assertTrue(events.any { it.request.id == "g1" && it.state == 3 })
    val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    val finished = notifications.getNotification(NotificationUtils.FINISHED_NOTIFICATION_ID)
    // The finished notification must open the app with extra_to_download set.
    assertTrue(shadowOf(finished.contentIntent).savedIntent.getBooleanExtra("extra_to_download", false))
  }

  @Test
  fun stopsAndContinues() {
    start("g2", "/slow.mp3")
    // Waits only until downloading starts, which the throttled response leaves time to catch.
    awaitState("g2", 2)

    DownloadService.setStopReason(app, "g2")
    // A stop reason moves the download to stopped before the same request is sent again.
    awaitState("g2", 1)
    DownloadService.startDownload(app, "g2", server.url("/slow.mp3").toString())

    awaitState("g2", 3)
    // After resuming, the cache holds exactly one body, so no bytes were stored twice.
    assertEquals(body.size.toLong(), app.downloadCache.cacheSpace)
  }

  @Test
  fun missingEnclosureFails() {
    // Fails at the first error rather than after ExoPlayer's retries (about 10 s).
    app.downloadManager.minRetryCount = 0
    start("g3", "/missing.mp3")

    // The 404 for an unknown path, with no retries allowed, ends in the failed state.
    awaitState("g3", 4)
  }

  @Test
  fun removeDeletesDownloadAndOffersStartAgain() {
    start("g4", "/ep.mp3")
    awaitState("g4", 3)

    DownloadService.removeDownload(app, "g4")

    // null means getDownload finds no download once removal is done.
    awaitState("g4", null)
    assertEquals(0L, app.downloadCache.cacheSpace)
    // The last recorded event for g4, its removal, must be in a state from which canStartDownload
    // allows starting again.
    assertTrue(DownloadService.canStartDownload(events.last { it.request.id == "g4" }.state))
  }
}
