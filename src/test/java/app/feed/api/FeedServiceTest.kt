/*
 * Runs FeedService against a local feed server that answers /feed.xml with a fixed RSS document
 * and 404 for anything else. Each fetch uses the URL without its scheme, as callers pass it, so
 * the https attempt is refused and plain http answers. The checks cover channel and item fields,
 * filtering by publication time, and an HTTP error reaching the caller with its status code.
 */
package app.feed.api

import app.platform.UrlUtils
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class FeedServiceTest {

  /**
   * The third item has no enclosure; parsesFeed expects only two episodes, so that item must be
   * left out.
   */
  private val rss = """<?xml version="1.0" encoding="UTF-8"?>
    <rss version="2.0" xmlns:itunes="http://www.itunes.com/dtds/podcast-1.0.dtd"><channel>
    <title>Show</title><link>https://show.example</link><description>About</description>
    <itunes:author>Host</itunes:author><itunes:image href="https://show.example/cover.jpg"/>
    <item><title>Two</title><guid>g2</guid><description>&lt;p&gt;Notes&lt;/p&gt;</description>
      <link>https://show.example/2</link><pubDate>Tue, 02 Mar 2021 10:00:00 GMT</pubDate>
      <itunes:duration>1:02:03</itunes:duration>
      <enclosure url="https://show.example/2.mp3" type="audio/mpeg" length="123"/></item>
    <item><title>One</title><guid>g1</guid><pubDate>Mon, 01 Mar 2021 10:00:00 GMT</pubDate>
      <itunes:duration>90</itunes:duration><itunes:image href="https://show.example/1.jpg"/>
      <enclosure url="https://show.example/1.mp3" type="audio/mpeg" length="45"/></item>
    <item><title>No audio</title><guid>g0</guid></item>
    </channel></rss>"""

  private val server = feedServer().apply {
    dispatcher = object : Dispatcher() {
      override fun dispatch(request: RecordedRequest) =
        if (request.path == "/feed.xml") MockResponse().setBody(rss) else MockResponse().setResponseCode(404)
    }
  }

  // As callers pass it: without its scheme. Plain http answers after https fails.
  private fun url(path: String) = UrlUtils.normalizeFeedUrl(server.url(path).toString())

  @After
  fun tearDown() = server.shutdown()

  @Test
  fun parsesFeed() {
    val podcast = FeedService.instance().fetch(url("/feed.xml")).blockingFirst()

    assertEquals(listOf(url("/feed.xml"), "Show", "About", "Host", "https://show.example/cover.jpg", "https://show.example"),
      listOf(podcast.feedUrl, podcast.title, podcast.description, podcast.author, podcast.coverUrl, podcast.websiteUrl))
    val (two, one) = podcast.episodes!!
    assertEquals(2, podcast.episodes!!.size)
    // Item two has no author or image of its own and takes the channel's. Its duration 1:02:03
    // becomes 3_723_000 ms, and its pubDate becomes epoch milliseconds.
    assertEquals(listOf("g2", "Two", "<p>Notes</p>", "Host", "https://show.example/cover.jpg", "https://show.example/2", 3_723_000L, 1614679200000L),
      listOf(two.guid, two.title, two.description, two.author, two.coverUrl, two.websiteUrl, two.duration, two.pubTime))
    assertEquals(listOf("audio/mpeg", "https://show.example/2.mp3", 123L), two.enclosure.let { listOf(it.mime, it.url, it.length) })
    // A bare duration of 90 counts as seconds, giving 90_000 ms, and the item's own image wins
    // over the channel's.
    assertEquals(listOf("g1", "https://show.example/1.jpg", 90_000L), listOf(one.guid, one.coverUrl, one.duration))
  }

  @Test
  fun keepsEpisodesFromSince() {
    // The since value equals item two's pubTime, so the bound is inclusive and only the older item
    // one is dropped.
    val podcast = FeedService.instance().fetch(url("/feed.xml"), 1614679200000L).blockingFirst()

    assertEquals(listOf("g2"), podcast.episodes!!.map { it.guid })
  }

  @Test
  fun httpErrorCarriesCode() {
    try {
      FeedService.instance().fetch(url("/missing.xml")).blockingFirst()
      fail()
    } catch (e: HttpException) {
      assertEquals(404, e.code())
    }
  }
}
