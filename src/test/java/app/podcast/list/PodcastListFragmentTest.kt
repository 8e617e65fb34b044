/*
 * Drives the home podcast list along the real launch path. start() builds LauncherActivity from
 * the package's launcher intent, then builds HostActivity from the intent that activity started.
 * Tests cover the empty state, launch extras that open an episode or a feed, display in subscribe
 * order in list and album mode, saving a dragged order, and the rows of the More screen. `until`
 * polls the main looper, and tearDown destroys every screen and removes the RxJava
 * single-scheduler override.
 */
package app.podcast.list

import android.os.Looper
import android.widget.TextView
import app.common.item.EmptyItem
import app.episodedetail.EpisodeDetailFragment
import app.podcast.detail.PodcastDetailFragment
import app.more.screens.FeedbackFragment
import app.more.screens.LicenseFragment
import app.more.screens.MoreFragment
import app.more.screens.OpmlFragment
import app.viewer.item.VersionItem
import app.platform.PreferencesHolder
import app.podcast.list.item.PodcastAlbumItem
import app.podcast.list.item.PodcastListItem
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.api.pirate.model.Podcast
import io.github.fensalio.pirate.app.activity.HostActivity
import io.github.fensalio.pirate.app.activity.LauncherActivity
import io.github.fensalio.pirate.database.DB
import io.github.fensalio.pirate.database.entity.PodcastExtra
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PodcastListFragmentTest {

  private fun <T> io(block: DB.() -> T): T {
    var result: T? = null
    // Joining the thread makes the database writes finish before the test continues.
    thread { result = DB.instance.block() }.join()
    return result!!
  }

  private fun subscribe(vararg feeds: String) = io {
    feeds.forEachIndexed { index, feed ->
      podcastDao.insertPodcast(Podcast(feedUrl = feed, title = feed))
      // subscribeTime index + 1 gives the first argument the earliest time; the tests expect that
      // order on screen.
      podcastDao.saveExtra(PodcastExtra(feed, subscribeTime = index + 1L))
    }
  }

  private fun start(extra: String? = null, value: String? = null): HostActivity {
    val app = RuntimeEnvironment.getApplication()
    // An extra given here rides on the launch intent into LauncherActivity, which picks the first
    // screen from it.
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra(extra, value)
    val launcher = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup().get()
    // The screen under test is the HostActivity built from the intent that LauncherActivity
    // started.
    return Robolectric.buildActivity(HostActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().also { screens += it }.get()
  }

  private val screens = mutableListOf<ActivityController<*>>()

  // A screen left open would go on hearing the app-wide events of later tests.
  @After
  fun tearDown() {
    // Removing the handler keeps a TestScheduler from holding back work in later tests.
    RxJavaPlugins.setSingleSchedulerHandler(null)
    screens.forEach { it.destroy() }
  }

  private val HostActivity.top get() = getParentFragment()!!.childFragmentManager.fragments.last()

  /**
   * Up to 100 rounds of idling then sleeping 20 ms, about 2 s; the final assertion reports a
   * condition that never held.
   */
  private fun until(condition: () -> Boolean) {
    repeat(100) {
      shadowOf(Looper.getMainLooper()).idle()
      if (condition()) return
      Thread.sleep(20)
    }
    assertTrue(condition())
  }

  /**
   * Skips the leading item and reads feedUrl from either row type; any other item type throws
   * ClassCastException.
   */
  private fun feeds(home: PodcastListFragment) = home.items.drop(1).map { (it as? PodcastListItem)?.feedUrl ?: (it as PodcastAlbumItem).feedUrl }

  @Test
  fun launcherShowsEmptyState() {
    val home = start().top as PodcastListFragment
    // With no subscriptions, the list holds only an EmptyItem.
    until { home.items.singleOrNull() is EmptyItem }
    val row = home.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
    assertEquals("No podcasts yet", row.findViewById<TextView>(R.id.title).text)
  }

  @Test
  fun launchExtrasOpenTheEpisodeOrTheFeed() {
    assertEquals("g1", (start("extra_guid", "g1").top as EpisodeDetailFragment).arguments!!.getString("extra_guid"))
    // The feed screen's feedUrl is the normalized form, without the scheme.
    assertEquals("a.example/feed", (start("extra_feed_url", "https://a.example/feed").top as PodcastDetailFragment).feedUrl)
  }

  @Test
  fun subscribedPodcastsShowInSubscribeOrderInListAndAlbumMode() {
    subscribe("b.example/feed", "a.example/feed")
    for (listMode in listOf(true, false)) {
      // commit writes synchronously, so the screen built next reads the new mode.
      PreferencesHolder.preferences.edit().putBoolean("key_podcast_list_mode", listMode).commit()
      val home = start().top as PodcastListFragment
      // Three items: the leading item plus the two subscribed feeds.
      until { home.items.size == 3 }
      assertEquals(listOf("b.example/feed", "a.example/feed"), feeds(home))
      assertEquals(if (listMode) PodcastListItem::class else PodcastAlbumItem::class, home.items[1]::class)
    }
  }

  @Test
  fun droppedOrderIsSavedAndShownNextTime() {
    subscribe("b.example/feed", "a.example/feed")
    val host = start()
    val home = host.top as PodcastListFragment
    until { home.items.size == 3 }
    // The save waits until the list has been fetched again (More and back).
    val saves = TestScheduler()
    // Routes RxJava's single scheduler to the TestScheduler, so the save stays queued until
    // triggerActions.
    RxJavaPlugins.setSingleSchedulerHandler { saves }
    // Items start as [leading, b, a]; moving index 2 to index 1 gives [leading, a, b].
    home.items.add(1, home.items.removeAt(2))
    home.onItemsMoved()
    home.toolbar.menu.performIdentifierAction(R.id.more, 0)
    until { host.top is MoreFragment }
    host.onBackPressed()
    until { host.top is PodcastListFragment }
    // triggerActions runs the queued save, and the join waits until it has finished.
    thread { saves.triggerActions() }.join()

    val next = start().top as PodcastListFragment
    // A new screen must read the saved order from storage.
    until { next.items.size == 3 && feeds(next) == listOf("a.example/feed", "b.example/feed") }
  }

  @Test
  fun moreRowsOpenTheirScreensAndBackReturns() {
    val host = start()
    (host.top as PodcastListFragment).toolbar.menu.performIdentifierAction(R.id.more, 0)
    until { host.top is MoreFragment }
    // Adapter positions of the rows in More's list that open each screen.
    for ((position, screen) in listOf(5 to OpmlFragment::class, 6 to FeedbackFragment::class, 7 to LicenseFragment::class)) {
      val list = (host.top as MoreFragment).recyclerView
      list.scrollToPosition(position)
      until { list.findViewHolderForAdapterPosition(position) != null }
      list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
      until { screen.isInstance(host.top) }
      host.onBackPressed()
      until { host.top is MoreFragment }
    }
    // The last item of More's list is a VersionItem.
    assertEquals(VersionItem("Version 1.3.2 (21)"), (host.top as MoreFragment).items.last())
    host.onBackPressed()
    until { host.top is PodcastListFragment }
  }
}
