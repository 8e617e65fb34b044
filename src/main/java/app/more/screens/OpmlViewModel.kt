package app.more.screens

import android.app.Application
import android.net.Uri
import android.util.Xml
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.viewmodel.AppViewModel
import io.github.fensalio.pirate.api.pirate.model.Podcast
import io.github.fensalio.pirate.database.entity.PodcastExtra
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Backs the subscriptions up to an OPML 2.0 document and restores them from one. Both run off the
 * main thread; backupCount is -1 when a backup fails and restoreResult null when a restore fails.
 */
class OpmlViewModel(application: Application) : AppViewModel(application) {

    private val backupCountData = MutableLiveData<Int>()
    private val restoreResultData = MutableLiveData<RestoreResult?>()

    val backupCount: LiveData<Int> get() = backupCountData
    val restoreResult: LiveData<RestoreResult?> get() = restoreResultData

    fun backup(uri: Uri) {
        disposables.add(Single.fromCallable { writeOpml(uri) }
            .subscribeOn(Schedulers.io())
            .subscribe({ backupCountData.postValue(it) }, { backupCountData.postValue(-1) }))
    }

    fun restore(uri: Uri) {
        disposables.add(Single.fromCallable { subscribe(readOpml(uri)) }
            .subscribeOn(Schedulers.io())
            .subscribe({ restoreResultData.postValue(it) }, { restoreResultData.postValue(null) }))
    }

    /**
     * Writes one outline per subscribed podcast and returns how many.
     */
    private fun writeOpml(uri: Uri): Int {
        val podcasts = pageDao.getSubscribedPodcasts()
        context.contentResolver.openOutputStream(uri, "wt")!!.use { output ->
            val xml = Xml.newSerializer()
            xml.setOutput(output, "UTF-8")
            xml.startDocument("UTF-8", null)
            xml.startTag(null, "opml").attribute(null, "version", "2.0")
            xml.startTag(null, "head").startTag(null, "title").text("Pirate subscriptions").endTag(null, "title").endTag(null, "head")
            xml.startTag(null, "body")
            for (podcast in podcasts) {
                xml.startTag(null, "outline")
                    .attribute(null, "type", "rss")
                    .attribute(null, "text", podcast.title)
                    .attribute(null, "title", podcast.title)
                    .attribute(null, "xmlUrl", podcast.feedUrl)
                    .endTag(null, "outline")
            }
            xml.endTag(null, "body").endTag(null, "opml")
            xml.endDocument()
        }
        return podcasts.size
    }

    /**
     * The feeds an OPML document lists, as podcasts with feed URL and title. A document that is
     * not well-formed XML, or whose root is not opml, throws.
     */
    private fun readOpml(uri: Uri): List<Podcast> {
        val podcasts = mutableListOf<Podcast>()
        context.contentResolver.openInputStream(uri)!!.use { input ->
            val parser = Xml.newPullParser()
            parser.setInput(input, null)
            parser.nextTag()
            if (parser.name != "opml") {
                throw XmlPullParserException("Not an OPML document: <${parser.name}>")
            }
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG || parser.name != "outline") {
                    continue
                }
                val feedUrl = parser.getAttributeValue(null, "xmlUrl")
                if (!feedUrl.isNullOrBlank()) {
                    val title = parser.getAttributeValue(null, "title") ?: parser.getAttributeValue(null, "text") ?: ""
                    podcasts.add(Podcast(feedUrl = feedUrl.trim(), title = title))
                }
            }
        }
        return podcasts
    }

    /**
     * Subscribes each feed not subscribed yet, after the present subscriptions and in the
     * document's order; a podcast row already stored is kept as it is.
     */
    private fun subscribe(podcasts: List<Podcast>): RestoreResult {
        var restored = 0
        var skipped = 0
        val now = System.currentTimeMillis()
        for (podcast in podcasts.distinct()) {
            val extra = pageDao.getExtra(podcast.feedUrl)
            if (extra != null && extra.subscribeTime > 0) {
                skipped++
                continue
            }
            if (pageDao.getPodcast(podcast.feedUrl) == null) {
                pageDao.insertPodcast(podcast)
            }
            val subscribeTime = now + restored
            pageDao.saveExtra(extra?.copy(subscribeTime = subscribeTime) ?: PodcastExtra(podcast.feedUrl, subscribeTime = subscribeTime))
            restored++
        }
        return RestoreResult(restored, skipped)
    }
}
