/*
 * Runs the episode detail screen under Robolectric. Each test seeds the database with one podcast
 * and one episode, opens the screen in HostActivity and drives it through clicks. A MockWebServer
 * serves the enclosure URL. Services the screen starts are built and run by waitFor, kept in
 * services by class name so later starts reach the same instance, and destroyed in tearDown.
 * waitFor is the single synchronisation point: it polls a condition while advancing the main
 * looper.
 */
package app.episodedetail

import android.app.Dialog
import android.app.Service
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.api.pirate.model.Enclosure
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.api.pirate.model.Podcast
import io.github.fensalio.pirate.app.MainApplication
import io.github.fensalio.pirate.app.activity.HostActivity
import io.github.fensalio.pirate.app.service.PlayerService
import io.github.fensalio.pirate.database.DB
import io.github.fensalio.pirate.module.common.widget.ShownotesWebView
import io.github.fensalio.pirate.module.download.DownloadService
import java.time.Duration
import kotlin.concurrent.thread
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import io.github.fensalio.pirate.module.download.BaseDownloadService
import okio.Buffer
import org.apache.commons.io.FileUtils
import app.podcast.detail.PodcastDetailFragment
import org.junit.After
import org.robolectric.android.controller.ActivityController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class EpisodeDetailFragmentTest {

  private val app = MainApplication.INSTANCE as MainApplication
  private val server = MockWebServer()
  private val services = mutableMapOf<String, ServiceController<out Service>>()
  private lateinit var page: HostActivity
  private lateinit var screen: ActivityController<HostActivity>

  @After
  fun tearDown() {
    // A screen left open would go on hearing the app-wide events of later tests.
    screen.destroy()
    services.values.forEach { it.destroy() }
    server.shutdown()
  }

  @Test
  fun pageShowsTheStoredEpisode() {
    // The assertion below expects the newline as a br and no script in the content div; the
    // episode's 120_000 ms shows as 2 min.
    open("g1", "Line one\nLine two<script>x()</script>")
    waitFor { text(R.id.episodeTitle) == "Episode g1" }
    assertEquals("Show", text(R.id.podcastTitle))
    assertTrue(text(R.id.subtitle).contains("2 min"))
    val shownotes = page.findViewById<ShownotesWebView>(R.id.webView).shownotes!!
    assertTrue(shownotes.contains("<div id=\"content\">Line one<br>Line two</div>"))
    assertEquals("Download", text(R.id.title))
  }

  @Test
  fun menuPlaysThenOffersPauseAndAddsToInbox() {
    // The enclosure never arrives, so the player stays buffering with play requested.
    server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
    open("g2")
    waitFor { menu(R.id.inbox).isVisible }
    toolbar().menu.performIdentifierAction(R.id.play, 0)
    waitFor { menu(R.id.pause).isVisible }
    assertFalse(menu(R.id.play).isVisible)
    // waitFor built the player service, so its live instance is read from services.
    assertTrue((services[PlayerService::class.java.name]!!.get() as PlayerService).player.playWhenReady)

    toolbar().menu.performIdentifierAction(R.id.inbox, 0)
    // A missing extra counts as 0, so the wait lasts until a positive inbox time is stored.
    waitFor { db { episodeDao.getEpisodeExtra("g2")?.inboxTime ?: 0 } > 0 }
  }

  @Test
  fun downloadFailsThenRestartsCompletesAndIsRemoved() {
    // A validated network, which ExoPlayer's download requirement waits for.
    val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
    // The service's helper is static; an earlier test's one holds that test's DownloadManager.
    BaseDownloadService.downloadManagerHelpers[DownloadService::class.java] = null
    // No retries, so the 404 fails at once.
    app.downloadManager.minRetryCount = 0
    // Responses are served in order: the first download attempt gets the 404, and the restart gets
    // 2048 zero bytes.
    server.enqueue(MockResponse().setResponseCode(404))
    server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(2048))))
    open("g3")
    waitFor { text(R.id.title) == "Download" }

    // In the Download state, the dialog's positive button starts the download; in the Downloaded
    // state, the same button removes it.
    clickDownloadRow().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    waitFor { text(R.id.title) == "Download failed" }

    // After a failure the row offers a list instead, whose first entry restarts the download.
    choose(clickDownloadRow(), 0)
    waitFor { text(R.id.title) == "Downloaded" }
    // The hint shows the stored size: 2048 bytes formats as "2 KB".
    assertEquals(FileUtils.byteCountToDisplaySize(2048L), text(R.id.hint))

    clickDownloadRow().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    waitFor { text(R.id.title) == "Download" }
    // Besides the row's title, the download manager itself must drop the entry keyed by the guid.
    waitFor { DownloadService.getDownload(app, "g3") == null }
  }

  @Test
  fun podcastTitleOpensThePodcast() {
    open("g4")
    waitFor { text(R.id.podcastTitle) == "Show" }
    // The toolbar's scroll to the top takes 200 ms, and the page is left before it ends.
    toolbar().performClick()
    page.findViewById<View>(R.id.podcastTitle).performClick()
    waitFor { (page.getParentFragment()!!.childFragmentManager.fragments.last() as? PodcastDetailFragment)?.feedUrl == "feed" }
    // Lets the pending scroll animation finish before tearDown destroys the screen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
  }

  private fun open(guid: String, description: String? = null) {
    server.start()
    val enclosure = Enclosure(mime = "audio/mpeg", url = server.url("/$guid.mp3").toString())
    db {
      podcastDao.insertPodcast(Podcast(feedUrl = "feed", title = "Show"))
      // The episode belongs to the "feed" podcast inserted above; its title is "Episode <guid>",
      // and 120_000L gives the 2 min the first test checks.
      episodeDao.insertEpisodes(listOf(Episode(guid, "feed", "Episode $guid", description, "Host", "", null, enclosure, 120_000L)))
    }
    // These are the same keys ParentFragment reads for its first fragment, naming
    // EpisodeDetailFragment with this guid's arguments.
    val intent = Intent(app, HostActivity::class.java)
      .putExtra("extra_first_fragment_class_name", EpisodeDetailFragment::class.java.name)
      .putExtra("extra_first_fragment_bundle", EpisodeDetailFragment.createArguments(guid))
    screen = Robolectric.buildActivity(HostActivity::class.java, intent).setup()
    page = screen.get()
  }

  private fun text(id: Int) = page.findViewById<TextView>(id).text.toString()

  private fun toolbar() = page.findViewById<Toolbar>(R.id.toolbar)

  private fun menu(id: Int) = toolbar().menu.findItem(id)

  private fun clickDownloadRow(): AlertDialog {
    page.findViewById<View>(R.id.downloadLayout).performClick()
    // The row opens an AlertDialog whose buttons or list depend on the download state.
    return ShadowDialog.getLatestDialog() as AlertDialog
  }

  private fun choose(dialog: Dialog, position: Int) {
    val list = (dialog as AlertDialog).listView
    // performItemClick needs a view for the row, so one is made from the adapter.
    list.performItemClick(list.adapter.getView(position, null, list), position, 0)
  }

  // Room refuses the main thread.
  private fun <T> db(block: DB.() -> T): T {
    var result: Result<T>? = null
    // The block runs on a new thread and join waits for it; runCatching carries any exception
    // back, so it is rethrown on the test thread.
    thread { result = runCatching { DB.instance.block() } }.join()
    return result!!.getOrThrow()
  }

  // Runs the services the page starts (Robolectric only records a start), and lets the main
  // looper and its clock run until cond holds.
  private fun waitFor(cond: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
      // Draining the queue each round delivers starts made since the last round; a service is
      // created once per class and reused for later intents.
      generateSequence { shadowOf(app).nextStartedService }.forEach { intent ->
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Service>
        services.getOrPut(cls.name) { Robolectric.buildService(cls, intent).create() }
          .withIntent(intent).startCommand(0, 0)
      }
      // Advancing 10 ms of looper time per round lets delayed main-thread work, such as
      // animations, move on.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
      if (cond()) return
      // Fails after 10 s of wall-clock time rather than looping forever.
      assertTrue("timed out", System.currentTimeMillis() < deadline)
      // The short sleep gives background threads, such as the download worker, time between
      // rounds.
      Thread.sleep(2)
    }
  }
}
