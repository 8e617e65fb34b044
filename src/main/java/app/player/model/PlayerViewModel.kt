/*
 * Loads an episode, its extra record and its podcast on an io thread and posts one combined
 * PlayerItem to LiveData exposed by getItem. PlayerEventHandler calls fetch for each newly played
 * guid; each fetch disposes the previous subscription, and failures are only logged.
 */
package app.player.model

import android.app.Application
import androidx.lifecycle.LiveData
import app.platform.text.shownotes.ShownotesFormatter
import app.player.data.PlayerItem
import app.viewmodel.AppViewModel
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class PlayerViewModel(application: Application) : AppViewModel(application) {

  private val item = MutableLiveData<PlayerItem>()
  private var disposable: Disposable? = null

  /**
   * Exposes item as read-only LiveData, so only fetch can change it.
   */
  fun getItem(): LiveData<PlayerItem> = item

  fun fetch(guid: String) {
    // Any earlier fetch's handle is disposed before it is replaced.
    disposable?.dispose()
    // The body runs on an io thread, so postValue is used, not setValue.
    disposable = Completable.fromRunnable {
      // A missing episode or podcast throws from !!; ErrorLogger logs it and nothing is posted.
      val episode = bookmarkDao.getEpisode(guid)!!
      val extra = bookmarkDao.getEpisodeExtra(guid)
      val podcast = pageDao.getPodcast(episode.feedUrl)!!

      // Extra values win when present; otherwise duration comes from the episode and position is
      // 0.
      item.postValue(PlayerItem(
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
    }.subscribeOn(Schedulers.io()).subscribe(NoopAction, ErrorLogger).also {
      // The handle is also added to disposables.
      it.addTo(disposables)
    }
  }

  /**
   * Completion callback that does nothing, since results arrive through item.
   */
  @Suppress("MemberVisibilityCanBePrivate")
  object NoopAction : Action {
    override fun run() {

    }
  }

  /**
   * Logs any fetch failure with a fixed tag.
   */
  @Suppress("MemberVisibilityCanBePrivate")
  object ErrorLogger : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
      Logger.e(throwable, "PlayerViewModel#fetch")
    }
  }

}
