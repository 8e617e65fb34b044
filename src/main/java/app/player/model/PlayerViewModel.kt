package app.player.model

import android.app.Application
import androidx.lifecycle.LiveData
import app.platform.text.shownotes.ShownotesFormatter
import app.player.data.PlayerItem
import app.viewmodel.AppViewModel
import k.o.r_2
import l.f.a.e_2

class PlayerViewModel(application: Application) : AppViewModel(application) {

  private val item = r_2<PlayerItem>()
  private var disposable: e.b.p.b? = null

  fun getItem(): LiveData<PlayerItem> = item

  fun fetch(guid: String) {
    // Any earlier fetch's handle gets a() before it is replaced.
    disposable?.a()
    disposable = e.b.b.a {
      // A missing episode or podcast throws here, so no item is posted.
      val episode = bookmarkDao.getEpisode(guid)!!
      val extra = bookmarkDao.getEpisodeExtra(guid)
      val podcast = pageDao.getPodcast(episode.feedUrl)!!

      // Duration prefers the play record. Without a record, playback starts at position 0.
      item.a(PlayerItem(
          feedUrl = podcast.feedUrl,
          podcastTitle = podcast.title,
          podcastCoverUrl = podcast.coverUrl,
          guid = episode.guid,
          episodeTitle = episode.title,
          episodeCoverUrl = episode.coverUrl,
          author = episode.author,
          duration = extra?.duration ?: episode.duration,
          playPosition = extra?.playPosition ?: 0,
          shownotes = ShownotesFormatter.format(context, episode.description)
      ))
    }.b(e.b.u.b.b()).a(NoopAction, ErrorLogger).also {
      // The handle is also passed to e.b.o.a.a.a with disposables.
      e.b.o.a.a.a(it, disposables)
    }
  }

  @Suppress("MemberVisibilityCanBePrivate")
  object NoopAction : e.b.r.a {
    override fun run() {

    }
  }

  @Suppress("MemberVisibilityCanBePrivate")
  object ErrorLogger : e.b.r.b<Throwable> {
    @Throws(Exception::class)
    override fun a(throwable: Throwable) {
      e_2.a.a(throwable, "PlayerViewModel#fetch")
    }
  }

}
