/*
 * Loads one episode's detail data off the main thread and exposes it as LiveData. load reads the
 * episode and its extra from bookmarkDao, the podcast from pageDao and the download from
 * DownloadService on the io scheduler, merges them into one EpisodeDetailItem and posts it to
 * episode, which episode() hands out read-only. Each load replaces the previous subscription, and
 * failures are only logged.
 */
package app.episodedetail

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.platform.text.shownotes.ShownotesFormatter
import app.podcast.episodes.model.EpisodeDetailItem
import app.viewmodel.AppViewModel
import io.github.fensalio.pirate.module.download.DownloadService
import com.orhanobut.logger.Logger
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class DetailViewModel(application: Application) : AppViewModel(application) {

    /**
     * Set only through postValue from the io thread; observers reach it through episode().
     */
    private val episode = MutableLiveData<EpisodeDetailItem>()
    /**
     * The subscription of the latest load, kept so the next load can dispose it.
     */
    private var disposable: Disposable? = null

    fun episode(): LiveData<EpisodeDetailItem> = episode

    /**
     * Reads the stored episode, its podcast, its extra (play record) and its download, and posts
     * them as one item. A missing episode or podcast posts nothing.
     */
    fun load(guid: String) {
        // A second load, e.g. for another guid, first disposes the previous subscription, so this
        // field holds only the newest one.
        disposable?.dispose()
        disposable = Completable.fromRunnable {
            // !! throws when the guid has no stored episode, as it does below for a missing
            // podcast; the error consumer logs it and nothing is posted.
            val episode = bookmarkDao.getEpisode(guid)!!
            val extra = bookmarkDao.getEpisodeExtra(guid)
            val podcast = pageDao.getPodcast(episode.feedUrl)!!
            // Null when DownloadService has no download for the guid; the fields below then give
            // state -1, content length 0 and percent 0.
            val download = DownloadService.getDownload(getApplication(), guid)

            // postValue, since this runs on an io thread; a percentDownloaded of -1 or 0 becomes
            // 0F, and a missing extra gives play position 0.
            this.episode.postValue(EpisodeDetailItem(
                    feedUrl = podcast.feedUrl,
                    podcastTitle = podcast.title,
                    podcastCoverUrl = podcast.coverUrl,
                    guid = episode.guid,
                    episodeTitle = episode.title,
                    episodeCoverUrl = episode.coverUrl,
                    author = episode.author,
                    enclosureUrl = episode.enclosure.url,
                    enclosureLength = episode.enclosure.length,
                    websiteUrl = episode.websiteUrl,
                    // The duration the player found wins over the feed's.
                    duration = if (extra != null && extra.duration > 0) extra.duration else episode.duration,
                    pubTime = episode.pubTime,
                    playPosition = extra?.playPosition ?: 0,
                    shownotes = ShownotesFormatter.format(context, episode.description),
                    // -1: no download, which can be started.
                    downloadState = download?.state ?: -1,
                    contentLength = download?.contentLength ?: 0,
                    percentDownloaded = if (download != null && download.percentDownloaded > 0) download.percentDownloaded else 0F
            ))
        }.subscribeOn(Schedulers.io()).subscribe(Action { }, Consumer<Throwable> {
            Logger.e(it, "DetailViewModel#load")
        }).also {
            // Also held in disposables, alongside the disposable field.
            it.addTo(disposables)
        }
    }
}
