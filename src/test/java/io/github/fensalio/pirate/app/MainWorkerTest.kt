/*
 * Runs MainWorker directly with TestListenableWorkerBuilder against a MockWebServer that serves a
 * three-item feed once. It checks what the worker stores, notifies and removes. setUp routes
 * RxJava's io scheduler to the trampoline, so chains the worker starts finish inside doWork. Tests
 * set up the database through `io` and read notifications from Robolectric's NotificationManager
 * shadow, ignoring group summaries.
 */
package io.github.fensalio.pirate.app

import android.app.Notification
import android.app.NotificationManager
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import app.feed.api.feedServer
import app.platform.UrlUtils
import io.github.fensalio.pirate.api.pirate.model.Enclosure
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.database.DB
import io.github.fensalio.pirate.database.entity.EpisodeExtra
import io.github.fensalio.pirate.database.entity.PodcastExtra
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlin.concurrent.thread
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainWorkerTest {

  /**
   * The day is padded to two digits, so every pubDate has the same fixed form.
   */
  private fun item(n: Int, day: Int) = """<item><title>T$n</title><guid>g$n</guid>
    <pubDate>${"%02d".format(day)} Mar 2021 10:00:00 GMT</pubDate><enclosure url="https://s.example/$n.mp3" type="audio/mpeg"/></item>"""

  private val server = feedServer().apply {
    // A single response is enqueued, so each test gets one feed fetch. Items are listed newest
    // first: g3, then g2, then g1.
    enqueue(MockResponse().setBody("<rss version=\"2.0\"><channel><title>Show</title>${item(3, 3)}${item(2, 2)}${item(1, 1)}</channel></rss>"))
  }
  /**
   * Normalized to match the key under which the worker stores the feed.
   */
  private val feed = UrlUtils.normalizeFeedUrl(server.url("/feed.xml").toString())
  private val day1 = 1614592800000L
  private val context = MainApplication.INSTANCE

  // The DAOs refuse the main thread.
  private fun <T> io(block: DB.() -> T): T {
    var result: Result<T>? = null
    // runCatching carries a worker-thread exception back, so it fails the test instead of being
    // lost.
    thread { result = runCatching { DB.instance.block() } }.join()
    return result!!.getOrThrow()
  }

  private fun episode(guid: String, feedUrl: String = feed, pubTime: Long = day1) =
    Episode(guid, feedUrl, guid, null, "", "", null, Enclosure(mime = "audio/mpeg", url = "u"), 0, pubTime)

  private fun runWorker() {
    val worker = TestListenableWorkerBuilder.from(context, MainWorker::class.java).build()
    // doWork runs on a separate thread through io.
    assertEquals(ListenableWorker.Result.success(), io { worker.doWork() })
  }

  /**
   * Group summaries are filtered out, so single() counts only the per-episode or per-feed
   * notification.
   */
  private fun notifications() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
    .filter { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }

  // The Rx chains run on the calling thread, so the clean step (not awaited) ends within doWork.
  @Before
  fun setUp() {
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
  }

  @After
  fun tearDown() {
    RxJavaPlugins.setIoSchedulerHandler(null)
    server.shutdown()
  }

  @Test
  fun appStartSchedulesTheWorker() {
    // Starting the application alone has enqueued the unique work named MainWorker.
    val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("MainWorker").get().single()
    assertEquals(WorkInfo.State.ENQUEUED, work.state)
  }

  @Test
  fun newEpisodeIsStoredUnreadAndNotified() {
    io {
      podcastDao.saveExtra(PodcastExtra(feed, notify = true, subscribeTime = 1))
      // With g2 already stored, the worker adds only g3, the item dated after it. g1 is older and
      // is not stored, as the next assertion shows.
      episodeDao.insertEpisodes(listOf(episode("g2", pubTime = day1 + 86_400_000)))
    }
    runWorker()

    assertEquals(listOf("g2", "g3"), io { episodeDao.getGuidsByFeedUrl(feed) }.sorted())
    assertEquals(EpisodeExtra("g3", feed, unread = true), io { episodeDao.getEpisodeExtra("g3") })
    val notification = notifications().single()
    assertEquals("T3", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    // A notification for a single new episode opens that episode through extra_guid.
    assertEquals("g3", shadowOf(notification.contentIntent).savedIntent.getStringExtra("extra_guid"))
  }

  @Test
  fun severalUnreadShowTheCountAndOpenTheFeed() {
    // Starting from an empty episode table, all three items are new and unread.
    io { podcastDao.saveExtra(PodcastExtra(feed, notify = true, subscribeTime = 1)) }
    runWorker()

    val notification = notifications().single()
    assertEquals("3 unread episodes", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    // With several unread, the notification opens the feed through extra_feed_url instead.
    assertEquals(feed, shadowOf(notification.contentIntent).savedIntent.getStringExtra("extra_feed_url"))
  }

  @Test
  fun notificationsOffStoresEpisodesSilently() {
    io { podcastDao.saveExtra(PodcastExtra(feed, subscribeTime = 1)) }
    runWorker()

    // All three items are stored and counted unread even though nothing is shown.
    assertEquals(3L, io { podcastDao.getUnreadCount(feed) })
    // Nor a summary of nothing.
    assertEquals(emptyList<Notification>(), shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications)
  }

  @Test
  fun staleUnsubscribedPodcastLosesUnplayedEpisodes() {
    val recent = "recent.example/feed.xml"
    io {
      // feed has no subscribeTime and was updated two days ago; recent was updated just now.
      podcastDao.saveExtra(PodcastExtra(feed, updateTime = System.currentTimeMillis() - 86_400_000 * 2))
      podcastDao.saveExtra(PodcastExtra(recent, updateTime = System.currentTimeMillis()))
      episodeDao.insertEpisodes(listOf(episode("a"), episode("b"), episode("c", recent)))
      episodeDao.insertEpisodeExtras(listOf(EpisodeExtra("a", feed, unread = true),
        EpisodeExtra("b", feed, playPosition = 5_000, unread = true), EpisodeExtra("c", recent)))
    }
    runWorker()

    // Only a, which was unplayed, is removed, together with its extra. The unread count is
    // recomputed to 1 from b.
    assertEquals(listOf("b"), io { episodeDao.getGuidsByFeedUrl(feed) })
    assertEquals(null, io { episodeDao.getEpisodeExtra("a") })
    assertEquals(1L, io { podcastDao.getUnreadCount(feed) })
    assertEquals(listOf("c"), io { episodeDao.getGuidsByFeedUrl(recent) })
  }
}
