/*
 * Tests the app's Room database through its DAOs. Each test writes and reads on worker threads via
 * io and checks one behaviour: GUID lookup that ignores case, the subscribed-podcast queries, the
 * recounted unread count, and data surviving a second opening of the same file.
 */
package io.github.fensalio.pirate.database

import io.github.fensalio.pirate.api.pirate.model.Enclosure
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.api.pirate.model.Owner
import io.github.fensalio.pirate.api.pirate.model.Podcast
import io.github.fensalio.pirate.app.MainApplication
import io.github.fensalio.pirate.database.entity.EpisodeExtra
import io.github.fensalio.pirate.database.entity.PodcastExtra
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DBTest {

  private val feed = "https://example.com/feed.xml"
  private val enclosure = Enclosure(mime = "audio/mpeg", url = "https://example.com/1.mp3", length = 9)

  // Room refuses the main thread, as the app's callers (on Rx io) never use it.
  private fun <T> io(block: DB.() -> T): T {
    // The block's outcome is carried back from the worker thread, so a failure there is rethrown
    // here by getOrThrow instead of dying with the thread.
    var result: Result<T>? = null
    thread { result = runCatching { DB.instance.block() } }.join()
    return result!!.getOrThrow()
  }

  @Test
  fun episodeAndExtraRoundTripWithGuidInAnyCase() {
    io {
      episodeDao.insertEpisodes(listOf(Episode("Guid-1", feed, "One", null, "Ann", "c.png", null, enclosure, 60, 100)))
      episodeDao.insertEpisodeExtra(EpisodeExtra("Guid-1", feed, playPosition = 30, unread = true))
    }

    // Stored as Guid-1 but read back as GUID-1 and guid-1, so both reads pass only if GUID lookup
    // ignores case.
    val episode = io { episodeDao.getEpisode("GUID-1") }!!
    assertEquals(enclosure, episode.enclosure)
    assertEquals(EpisodeExtra("Guid-1", feed, playPosition = 30, unread = true), io { episodeDao.getEpisodeExtra("guid-1") })
  }

  @Test
  fun subscribedPodcastsComeWithTheirExtras() {
    io {
      podcastDao.insertPodcast(Podcast(feedUrl = feed, title = "Show", owner = Owner(name = "Ann", email = "a@b.c")))
      podcastDao.saveExtra(PodcastExtra(feed, notify = true, subscribeTime = 7))
      // A second podcast with no saved extra; the single call below passes only if this one is
      // left out of the subscribed list.
      podcastDao.insertPodcast(Podcast(feedUrl = "https://example.com/other.xml"))
    }

    val podcast = io { podcastDao.getSubscribedPodcasts() }.single()
    assertEquals(Owner(name = "Ann", email = "a@b.c"), podcast.owner)
    assertEquals(listOf(PodcastExtra(feed, notify = true, subscribeTime = 7)), io { podcastDao.getSubscribedPodcastExtras() })
  }

  @Test
  fun markReadThenRecountLowersUnreadCount() {
    io {
      podcastDao.saveExtra(PodcastExtra(feed, subscribeTime = 7))
      episodeDao.insertEpisodeExtras(listOf(EpisodeExtra("a", feed, unread = true), EpisodeExtra("b", feed, unread = true)))
      podcastDao.updateUnreadCount(feed)
    }
    assertEquals(2L, io { podcastDao.getUnreadCount(feed) })

    io {
      // Marks read by the upper-case GUID A. The count dropping from 2 to 1 after the recount
      // shows it matched the stored a.
      episodeDao.markRead(false, "A")
      podcastDao.updateUnreadCount(feed)
    }
    assertEquals(1L, io { podcastDao.getUnreadCount(feed) })
  }

  @Test
  fun reopenedDatabaseKeepsItsData() {
    io { podcastDao.saveExtra(PodcastExtra(feed, unreadCount = 3)) }

    // A second database object opened on the same file name, so what it reads can only come from
    // what DB.instance stored.
    val reopened: DB = DB_Impl().apply { init(k.t.a(MainApplication.INSTANCE, DB.NAME)) }
    var extra: PodcastExtra? = null
    // Read on a plain thread, as Room refuses the main thread. If no row is found, extra stays
    // null and the assertion fails.
    thread { extra = reopened.podcastDao.getExtra(feed) }.join()
    assertEquals(3L, extra?.unreadCount)
  }
}
