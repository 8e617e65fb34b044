/*
 * Marks an episode read on the io scheduler, refreshes its podcast's unread count, and publishes
 * the result through a LiveData of its own. The background task writes to and reads from the
 * database, then posts a MarkRead, which observers receive on the main thread.
 */
package app.platform

import android.annotation.SuppressLint

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import io.github.fensalio.pirate.database.DB

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * Publishes 'MarkRead' events on a channel of their own, apart from the LiveBus events.
 */
object MarkReadHelper {

  data class MarkRead(
    val guid: String,
    val feedUrl: String,
    val unreadCount: Long,
    val fromClick: Boolean
  )

  private val events = MutableLiveData<MarkRead>()

  @SuppressLint("CheckResult")
  fun markRead(guid: String, feedUrl: String, fromClick: Boolean) {
    /**
     * The subscription is not kept, so the task cannot be cancelled, and errors are only logged.
     */
    Completable.fromRunnable(MarkReadTask(guid, feedUrl, fromClick))
      .subscribeOn(Schedulers.io())
      .subscribe({}, { Timber.e(it, "MarkReadHelper#markRead") })
  }

  fun observe(owner: LifecycleOwner, action: (MarkRead) -> Unit) {
    // Each call adds a new observer, which first receives the last posted MarkRead, if there is
    // one.
    events.observe(owner, ActionObserver(action))
  }

  private class MarkReadTask(
    private val guid: String,
    private val feedUrl: String,
    private val fromClick: Boolean
  ) : Runnable {
    override fun run() {
      DB.instance.episodeDao.markRead(false, guid)
      // The count is refreshed before it is read, so the posted value includes this change.
      DB.instance.podcastDao.updateUnreadCount(feedUrl)
      val unreadCount = DB.instance.podcastDao.getUnreadCount(feedUrl)

      events.postValue(MarkRead(guid, feedUrl, unreadCount, fromClick))
    }
  }

  private class ActionObserver(

      private val action: (MarkRead) -> Unit
  ) : Observer<MarkRead> {
    override fun onChanged(t: MarkRead) {
      action(t)
    }
  }
}
