package pirate.app.core.base.misc

import android.app.Notification

import io.github.fensalio.pirate.api.pirate.model.Podcast

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer

/**
 * A podcast's new-episode notification with its id, or nothing when there is none to show. The id
 * comes from the feed, so a later refresh replaces the podcast's earlier notification.
 */
class NotificationSource(
  private val notification: Notification?,
  private val podcast: Podcast
) : ObservableSource<Pair<Int, Notification>> {
  override fun subscribe(observer: Observer<in Pair<Int, Notification>>) {
    val source = if (notification == null) Observable.empty() else Observable.just(podcast.feedUrl.hashCode() to notification)
    source.subscribe(observer)
  }
}
