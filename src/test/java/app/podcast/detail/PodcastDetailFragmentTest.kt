/*
 * Drives the podcast detail screen in Robolectric against a MockWebServer that serves a two-item
 * RSS feed. It covers the episode list, header and stored rows, subscribing and the notification
 * switch, the error row and retry, swipe and click read state, the add-URL screen, the cover image
 * viewer and EpisodeHolder's play icon. Each screen opens through HostActivity with the fragment
 * class name and arguments as extras, and its controller is kept so tearDown can destroy it.
 * Database work goes through `db` on a joined thread. Asynchronous results are awaited with
 * `waitFor`, which advances the main looper in 10 ms steps until a condition holds or 10 s pass.
 */
package app.podcast.detail

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import app.feed.api.feedServer
import app.platform.UrlUtils
import app.podcast.episodes.model.EpisodeItem
import app.podcast.list.PodcastListFragment
import app.shared.core.main.module.search.AddUrlDestination
import app.viewer.ImageViewFragment
import com.davemorrissey.labs.subscaleview.ImageSource
import com.google.android.material.switchmaterial.SwitchMaterial
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.api.pirate.model.Enclosure
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.api.pirate.model.Podcast
import io.github.fensalio.pirate.app.MainApplication
import io.github.fensalio.pirate.app.activity.HostActivity
import io.github.fensalio.pirate.app.activity.OverlayActivity
import io.github.fensalio.pirate.database.DB
import io.github.fensalio.pirate.database.entity.EpisodeExtra
import io.github.fensalio.pirate.database.entity.PodcastExtra
import io.github.fensalio.pirate.module.common.widget.ElasticDragDismissImageView
import io.github.fensalio.pirate.module.episode.holder.EpisodeHolder
import java.time.Duration
import kotlin.concurrent.thread
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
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

@RunWith(RobolectricTestRunner::class)
class PodcastDetailFragmentTest {

  private val app = MainApplication.INSTANCE
  /**
   * When null, the dispatcher serves the normal feed from rss(). Tests assign a failing response
   * here and clear it again to change what the next fetch receives.
   */
  private var feed: MockResponse? = null
  private val server: MockWebServer = feedServer().apply {
    dispatcher = object : Dispatcher() {
      override fun dispatch(request: RecordedRequest) =
        if (request.path == "/feed.xml") feed ?: rss() else MockResponse().setResponseCode(404) // the cover too
    }
  }
  /**
   * Stored podcasts and episodes are keyed by this normalized form, so database queries use it
   * rather than the raw server URL.
   */
  private val url by lazy { UrlUtils.normalizeFeedUrl(server.url("/feed.xml").toString()) }
  private lateinit var page: HostActivity

  /**
   * The cover image URL points back at the server, which answers it with 404.
   */
  private fun rss() = MockResponse().setBody("""<rss version="2.0"><channel><title>Show</title>
    <link>https://show.example</link><description>About</description><image><url>${server.url("/cover.png")}</url></image>
    ${item("g1", "Mon, 01 Mar 2021")}${item("g2", "Tue, 02 Mar 2021")}</channel></rss>""")

  /**
   * The enclosure URLs also point at the server; nothing in these tests fetches them.
   */
  private fun item(guid: String, date: String) = """<item><title>$guid</title><guid>$guid</guid><pubDate>$date 10:00:00 GMT</pubDate>
    <enclosure url="${server.url("/$guid.mp3")}" type="audio/mpeg" length="45"/></item>"""

  private val screens = mutableListOf<ActivityController<*>>()

  // A screen left open would go on hearing the app-wide events of later tests.
  @After
  fun tearDown() {
    screens.forEach { it.destroy() }
    server.shutdown()
  }

  @Test
  fun feedShowsHeaderAndEpisodesNewestFirstAndIsStored() {
    open()
    // g2's pubDate is a day after g1's, so it heads the list. The stored guids are sorted only to
    // make the comparison independent of query order.
    waitFor { guids() == listOf("g2", "g1") }
    assertEquals("Show", text(R.id.title))
    assertEquals(listOf("g1", "g2"), db { episodeDao.getEpisodesByFeedUrl(url).map { it.guid }.sorted() })
    assertEquals("Show", db { podcastDao.getPodcast(url)!!.title })
  }

  @Test
  fun subscribeEnablesNotificationsAndHomeListsItThenUnsubscribe() {
    open()
    waitFor { button().isShown && guids().isNotEmpty() }
    assertEquals("Subscribe", label())
    // The notification switch stays disabled until the podcast is subscribed.
    assertFalse(switcher().isEnabled)

    button().performClick()
    waitFor { label() == "Subscribed" && switcher().isEnabled }
    // A subscribeTime above zero marks the subscription; unsubscribing sets it back to 0, as the
    // last assertion checks.
    assertTrue(db { podcastDao.getExtra(url)!!.subscribeTime } > 0)
    switcher().performClick()
    waitFor { db { podcastDao.getExtra(url)!!.notify } }
    // A freshly opened screen must read the notify flag back from storage, since the earlier
    // screen's views are not reused.
    open()
    waitFor { guids().isNotEmpty() && switcher().isEnabled && switcher().isChecked }

    // Null arguments open the home list. Its two items are one leading item plus this subscribed
    // podcast, matching the drop(1) in the list test.
    val home = open(PodcastListFragment::class.java.name, null) as PodcastListFragment
    waitFor { home.items.size == 2 }

    open()
    waitFor { label() == "Subscribed" }
    button().performClick()
    waitFor { label() == "Subscribe" && !switcher().isEnabled }
    assertEquals(0L, db { podcastDao.getExtra(url)!!.subscribeTime })
  }

  @Test
  fun errorRowShowsCodeAndRetryRefetches() {
    // With a 404, the header's title view shows the error, starting with the status code.
    feed = MockResponse().setResponseCode(404)
    open()
    waitFor { text(R.id.title).startsWith("404 ") }
    // Clearing feed lets the retry below receive the normal feed.
    feed = null
    page.findViewById<View>(R.id.action).performClick()
    waitFor { guids() == listOf("g2", "g1") }
  }

  @Test
  fun cacheShowsFirstThenSwipeToInboxAndClickMarksRead() {
    // NO_RESPONSE leaves the network fetch hanging, so everything shown comes from the rows
    // inserted below.
    feed = MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
    db {
      podcastDao.insertPodcast(Podcast(feedUrl = url, title = "Cached"))
      // The last argument, pubTime, comes from the guid's final character code. '2' is greater
      // than '1', so g2 sorts first, as the expected order requires.
      episodeDao.insertEpisodes(listOf("g1", "g2").map { Episode(it, url, it, null, "", "", null, Enclosure(mime = "audio/mpeg", url = ""), 0, it.last().code.toLong()) })
      episodeDao.insertEpisodeExtras(listOf("g1", "g2").map { EpisodeExtra(it, url, unread = true) })
      podcastDao.saveExtra(PodcastExtra(url))
      // Recomputes the stored unread count from the two unread extras, so the later check for 2
      // holds.
      podcastDao.updateUnreadCount(url)
    }
    open()
    waitFor { guids() == listOf("g2", "g1") }
    assertEquals("Cached", text(R.id.title))

    // Drags rightward along the row, 290 px in total from down to up.
    drag(row("g2"), 10f to 10f, 60f to 10f, 300f to 10f)
    waitFor { db { episodeDao.getEpisodeExtra("g2")!!.inboxTime } > 0 }

    // Moving g2 to the inbox leaves both episodes unread.
    assertEquals(2L, db { podcastDao.getUnreadCount(url) })
    row("g2").performLongClick()
    // The long click changes g2's read state in the fragment's items; the check reads the
    // in-memory list, not storage.
    waitFor { (top() as PodcastDetailFragment).items.any { it is EpisodeItem && it.guid == "g2" && !it.unread } }
    row("g1").performClick()
    // A count of 0 after g1's click means g2's long-click read state was stored as well.
    waitFor { db { podcastDao.getUnreadCount(url) == 0L && !episodeDao.getEpisodeExtra("g1")!!.unread } }
  }

  @Test
  fun addUrlRefusesEmptyEntryAndOpensAWebUrl() {
    val add = open(AddUrlDestination::class.java.name, null)
    add.requireView().findViewById<View>(R.id.action).performClick()
    // With the input empty, the click sets an error on the field and opens nothing.
    assertEquals(app.getString(R.string.add_url_invalid), page.findViewById<EditText>(R.id.input).error)
    // Patterns.WEB_URL takes an IP address but not "localhost".
    page.findViewById<EditText>(R.id.input).setText("http://127.0.0.1:${server.port}/feed.xml")
    add.requireView().findViewById<View>(R.id.action).performClick()
    // The detail screen opened for the typed URL carries it normalized, without the scheme.
    waitFor { (top() as? PodcastDetailFragment)?.feedUrl == "127.0.0.1:${server.port}/feed.xml" }
  }

  @Test
  fun coverOpensImageViewerThatALongDragDismisses() {
    open()
    waitFor { guids().isNotEmpty() }
    page.findViewById<View>(R.id.cover).performClick()
    // The cover starts a separate activity whose intent names the fragment to host.
    val intent = shadowOf(page).nextStartedActivity
    assertEquals(ImageViewFragment::class.java.name, intent.getStringExtra("extra_first_fragment_class_name"))
    val overlay = Robolectric.buildActivity(OverlayActivity::class.java, intent).setup().get()
    val image = overlay.findViewById<ElasticDragDismissImageView>(R.id.image)
    // The server gives the cover 404, so a bitmap is set directly to let the view count as loaded.
    image.setImage(ImageSource.bitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))
    waitFor { image.isImageLoaded }
    // A downward drag of 300 px in total, which is enough for the view to finish its activity.
    drag(image, 0f to 100f, 0f to 140f, 0f to 400f)
    waitFor { overlay.isFinishing }
  }

  @Test
  fun aRowBoundAgainShowsItsOwnEpisodesPlayState() {
    // Inflated outside any activity, with the app theme so the layout's theme attributes resolve.
    val row = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme)).inflate(R.layout.recycler_item_episode, null)
    val holder = EpisodeHolder(row)
    val item = EpisodeItem("g1", "feed", "g1", "", "", null, 0, 0, false, 0, -1, 0f, false)
    // One holder is bound twice, so the icon must follow each item's isPlaying and not keep the
    // first bind's state.
    for (playing in listOf(true, false)) {
      holder.bind(item.copy(isPlaying = playing), mutableListOf())
      assertEquals(if (playing) R.drawable.ic_action_pause else R.drawable.ic_action_play, shadowOf(holder.endView.drawable).createdFromResId)
    }
  }

  /**
   * The default arguments open the detail screen for the server's feed URL. Each call replaces
   * page and registers the controller for tearDown.
   */
  private fun open(fragment: String = PodcastDetailFragment::class.java.name, args: Bundle? = PodcastDetailFragment.newArguments(server.url("/feed.xml").toString())): Fragment {
    val intent = Intent(app, HostActivity::class.java)
      .putExtra("extra_first_fragment_class_name", fragment).putExtra("extra_first_fragment_bundle", args)
    page = Robolectric.buildActivity(HostActivity::class.java, intent).setup().also { screens += it }.get()
    return top()
  }

  // Down at the first point, moves through the others, up at the last.
  private fun drag(view: View, vararg points: Pair<Float, Float>) {
    // Every event shares one down time and event time.
    val at = SystemClock.uptimeMillis()
    // For three points, this gives DOWN at the first, MOVE at the second and third, and UP at the
    // last.
    val steps = listOf(MotionEvent.ACTION_DOWN to points.first()) + points.drop(1).map { MotionEvent.ACTION_MOVE to it } + (MotionEvent.ACTION_UP to points.last())
    steps.forEach { (action, p) -> view.dispatchTouchEvent(MotionEvent.obtain(at, at, action, p.first, p.second, 0)) }
  }

  /**
   * The last fragment in the host's child fragment manager is the screen currently on top.
   */
  private fun top() = page.getParentFragment()!!.childFragmentManager.fragments.last()

  private fun detail() = top() as PodcastDetailFragment

  private fun guids() = detail().episodes.filterIsInstance<EpisodeItem>().map { it.guid }

  private fun row(guid: String): View {
    // If the guid is absent the position is -1, and the wait below then times out.
    val position = detail().episodes.indexOfFirst { (it as? EpisodeItem)?.guid == guid }
    detail().recyclerView.scrollToPosition(position)
    // The scroll takes effect only once the looper runs a layout, so the holder is awaited before
    // it is read.
    waitFor { detail().recyclerView.findViewHolderForAdapterPosition(position) != null }
    return detail().recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
  }

  /**
   * A missing view yields the string "null" rather than throwing.
   */
  private fun text(id: Int) = page.findViewById<TextView>(id)?.text.toString()

  private fun button() = page.findViewById<TextView>(R.id.subscribeButton)

  private fun label() = button().text.toString()

  private fun switcher() = page.findViewById<SwitchMaterial>(R.id.switcher)

  // Room refuses the main thread.
  private fun <T> db(block: DB.() -> T): T {
    var result: Result<T>? = null
    // runCatching carries any exception from the worker thread back, and getOrThrow rethrows it on
    // the test thread.
    thread { result = runCatching { DB.instance.block() } }.join()
    return result!!.getOrThrow()
  }

  private fun waitFor(cond: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
      // Advances Robolectric's clock by 10 ms and runs what falls due, so delayed posts and
      // animations move on between checks.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
      if (cond()) return
      assertTrue("timed out", System.currentTimeMillis() < deadline)
      Thread.sleep(5)
    }
  }
}
