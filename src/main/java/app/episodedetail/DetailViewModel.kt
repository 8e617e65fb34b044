package app.episodedetail

import android.app.Application
import androidx.lifecycle.LiveData
import app.platform.text.shownotes.ShownotesFormatter
import app.podcast.episodes.model.EpisodeDetailItem
import app.viewmodel.AppViewModel
import io.github.fensalio.pirate.module.download.DownloadService
import k.o.r_2
import l.f.a.e_2

class DetailViewModel(application: Application) : AppViewModel(application) {

    private val episode = r_2<EpisodeDetailItem>()
    private var disposable: e.b.p.b? = null

    fun episode(): LiveData<EpisodeDetailItem> = episode

    /**
     * Reads the stored episode, its podcast, its extra (play record) and its download, and posts
     * them as one item. A missing episode or podcast posts nothing.
     */
    fun load(guid: String) {
        disposable?.a()
        disposable = e.b.b.a {
            val episode = bookmarkDao.getEpisode(guid)!!
            val extra = bookmarkDao.getEpisodeExtra(guid)
            val podcast = pageDao.getPodcast(episode.feedUrl)!!
            val download = DownloadService.getDownload(getApplication(), guid)

            this.episode.a(EpisodeDetailItem(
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
        }.b(e.b.u.b.b()).a(e.b.r.a { }, e.b.r.b<Throwable> {
            e_2.a.a(it, "DetailViewModel#load")
        }).also {
            e.b.o.a.a.a(it, disposables)
        }
    }
}
