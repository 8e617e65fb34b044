package app.feed.api

import app.platform.RetrofitFactory
import com.rometools.rome.feed.synd.SyndEntry
import com.rometools.rome.feed.synd.SyndFeed
import com.rometools.rome.io.SyndFeedInput
import com.rometools.rome.io.XmlReader
import io.github.fensalio.pirate.api.pirate.model.Enclosure
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.api.pirate.model.Podcast
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jdom2.Element
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

private const val ITUNES = "http://www.itunes.com/dtds/podcast-1.0.dtd"

/**
 * Fetches a podcast's RSS feed with the app's OkHttp client and parses it with Rome.
 */
class FeedService(private val client: OkHttpClient) {

  companion object {
    private val instance = FeedService(RetrofitFactory.plainClient())

    @JvmStatic
    fun instance(): FeedService = instance
  }

  /**
   * Emits the podcast of [feedUrl] with its episodes published at or after [since] (0 keeps all,
   * undated ones too; the worker passes its newest stored time + 1). Nothing runs until
   * subscription. A non-2xx answer fails with Retrofit's HttpException.
   */
  @JvmOverloads
  fun fetch(feedUrl: String, since: Long = 0): Observable<Podcast> =
    Observable.fromCallable { toPodcast(feedUrl, load(feedUrl), since) }

  /**
   * Callers pass the URL normalized, without its scheme: https is tried first, then http when
   * https can't connect. A URL with a scheme is fetched as it is.
   */
  private fun load(feedUrl: String): SyndFeed {
    val urls = if (feedUrl.contains("://")) listOf(feedUrl) else listOf("https://$feedUrl", "http://$feedUrl")
    var failure: IOException? = null
    for (url in urls) {
      val response = try {
        client.newCall(Request.Builder().url(url).build()).execute()
      } catch (e: IOException) {
        failure = e
        continue
      }
      response.use {
        if (!it.isSuccessful) throw HttpException(Response.error<Podcast>(it.body!!, it))
        return SyndFeedInput().build(XmlReader(it.body!!.byteStream()))
      }
    }
    throw failure!!
  }

  private fun toPodcast(feedUrl: String, feed: SyndFeed, since: Long): Podcast {
    val author = feed.author.orEmpty().ifEmpty { itunes(feed.foreignMarkup, "author")?.text.orEmpty() }
    val cover = itunes(feed.foreignMarkup, "image")?.getAttributeValue("href") ?: feed.image?.url.orEmpty()
    val episodes = feed.entries
      .mapNotNull { toEpisode(feedUrl, it, author, cover) }
      .filter { it.pubTime >= since }
    return Podcast(
      feedUrl = feedUrl,
      title = feed.title.orEmpty(),
      description = feed.description,
      author = author,
      coverUrl = cover,
      websiteUrl = feed.link,
      pubTime = feed.publishedDate?.time ?: 0,
      episodes = episodes
    )
  }

  /** An entry without an enclosure has nothing to play and is left out. */
  private fun toEpisode(feedUrl: String, entry: SyndEntry, podcastAuthor: String, podcastCover: String): Episode? {
    val enclosure = entry.enclosures.firstOrNull { !it.url.isNullOrEmpty() } ?: return null
    return Episode(
      guid = entry.uri ?: enclosure.url,
      feedUrl = feedUrl,
      title = entry.title.orEmpty(),
      // content:encoded holds the full shownotes where a feed has it
      description = entry.contents.firstOrNull()?.value ?: entry.description?.value,
      author = entry.author.orEmpty().ifEmpty { itunes(entry.foreignMarkup, "author")?.text ?: podcastAuthor },
      coverUrl = itunes(entry.foreignMarkup, "image")?.getAttributeValue("href") ?: podcastCover,
      websiteUrl = entry.link,
      enclosure = Enclosure(mime = enclosure.type.orEmpty(), url = enclosure.url, length = enclosure.length),
      duration = parseDuration(itunes(entry.foreignMarkup, "duration")?.textTrim),
      pubTime = entry.publishedDate?.time ?: 0
    )
  }

  private fun itunes(markup: List<Element>, name: String): Element? =
    markup.firstOrNull { it.name == name && it.namespaceURI == ITUNES }

  /** itunes:duration is seconds, "mm:ss" or "hh:mm:ss"; the result is in ms, 0 when unreadable. */
  private fun parseDuration(text: String?): Long {
    if (text.isNullOrEmpty()) return 0
    var seconds = 0.0
    for (part in text.split(':')) {
      seconds = seconds * 60 + (part.toDoubleOrNull() ?: return 0)
    }
    return (seconds * 1000).toLong()
  }
}
