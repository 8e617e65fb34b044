package app.download

import android.app.Application
import app.viewmodel.AppViewModel
import io.github.fensalio.pirate.database.entity.EpisodeExtra
import l.f.a.e_2

class DownloadViewModel(application: Application) : AppViewModel(application) {

    /**
     * Puts the episode in the inbox: its extra (made for it if it has none) gets the current time
     * as inbox time, so the newest additions come first.
     */
    fun addToInbox(guid: String) {
        val time = System.currentTimeMillis()
        e.b.b.a {
            val extra = bookmarkDao.getEpisodeExtra(guid)
                    ?: EpisodeExtra(guid = guid, feedUrl = bookmarkDao.getEpisode(guid)!!.feedUrl)
            bookmarkDao.insertEpisodeExtra(extra.copy(inboxTime = time))
        }.b(e.b.u.b.b()).a(e.b.r.a { }, e.b.r.b<Throwable> {
            e_2.a.a(it, "DownloadViewModel#addToInbox")
        }).also {
            e.b.o.a.a.a(it, disposables)
        }
    }
}
