package app.download

import android.app.Application
import app.viewmodel.AppViewModel
import io.github.fensalio.pirate.database.entity.EpisodeExtra
import com.orhanobut.logger.Logger
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class DownloadViewModel(application: Application) : AppViewModel(application) {

    /**
     * Puts the episode in the inbox: its extra (made for it if it has none) gets the current time
     * as inbox time, so the newest additions come first.
     */
    fun addToInbox(guid: String) {
        val time = System.currentTimeMillis()
        Completable.fromRunnable {
            val extra = bookmarkDao.getEpisodeExtra(guid)
                    ?: EpisodeExtra(guid = guid, feedUrl = bookmarkDao.getEpisode(guid)!!.feedUrl)
            bookmarkDao.insertEpisodeExtra(extra.copy(inboxTime = time))
        }.subscribeOn(Schedulers.io()).subscribe(Action { }, Consumer<Throwable> {
            Logger.e(it, "DownloadViewModel#addToInbox")
        }).also {
            it.addTo(disposables)
        }
    }
}
