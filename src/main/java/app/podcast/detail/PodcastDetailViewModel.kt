/*
 * Backs a podcast detail screen: it reads cached podcast, episode and settings rows through DAOs,
 * refreshes from the feed on background schedulers, and posts ready-made adapter rows and flags to
 * LiveData for the UI to observe. fetch can post twice, first from cache when allowed and then
 * after the feed refresh, or it posts a single EmptyItem row on error. Subscription and
 * notification settings live in one PodcastExtra row per feed, and each update method reads it,
 * copies or creates it with one field changed, saves it and posts the derived state. Each
 * operation keeps its latest Disposable so a new call cancels the previous one of its kind, and
 * every subscription also joins the shared disposables collection.
 */
package app.podcast.detail

import android.app.Application
import androidx.lifecycle.LiveData
import app.viewer.item.ActionTextItem
import app.common.item.EmptyItem
import app.common.item.HintItem
import app.viewer.item.HeaderItem
import io.github.fensalio.pirate.database.entity.PodcastExtra
import app.podcast.episodes.model.EpisodeItem
import app.feed.api.FeedService
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.api.pirate.model.Podcast
import app.platform.UrlUtils
import app.podcast.list.item.PodcastHeaderItem
import app.podcast.list.item.PodcastNotificationItem
import app.text.HtmlUtils
import app.viewmodel.AppViewModel
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.download.DownloadService
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class PodcastDetailViewModel(
  application: Application
) : AppViewModel(application) {
  /**
   * Holds the podcast, or null after a failed fetch, together with the mixed row list the adapter
   * renders in order.
   */
  private val _podcastResult: MutableLiveData<Pair<Podcast?, List<Any>>> = MutableLiveData()
  private val _notificationState: MutableLiveData<PodcastNotificationItem> = MutableLiveData()
  private val _loading: MutableLiveData<Boolean> = MutableLiveData()
  private val _subscribed: MutableLiveData<Boolean> = MutableLiveData()

  val podcastResult: LiveData<Pair<Podcast?, List<Any>>>
    get() = _podcastResult

  val notificationState: LiveData<PodcastNotificationItem>
    get() = _notificationState

  val loading: LiveData<Boolean>
    get() = _loading

  val subscribed: LiveData<Boolean>
    get() = _subscribed

  /**
   * checkSubscribe and updateSubscription share subscriptionDisposable, so either call cancels a
   * pending run of the other, and the two notification methods likewise share
   * notificationDisposable.
   */
  private var fetchDisposable: Disposable? = null
  private var subscriptionDisposable: Disposable? = null
  private var notificationDisposable: Disposable? = null

  /**
   * The runnable runs on the io scheduler and posts through postValue, so observers receive
   * results on the main thread.
   */
  fun fetch(feedUrl: String, forceUpdate: Boolean) {
    // Cancelling first stops an older fetch from posting over this one; an empty URL returns after
    // cancelling and leaves the last posted result in place.
    fetchDisposable?.dispose()
    if (feedUrl.isEmpty()) return
    val d = Completable
      .fromRunnable(Runnable {
        // Show what is cached first, then refresh from the feed
        val podcast = pageDao.getPodcast(feedUrl)
        val extra = pageDao.getExtra(feedUrl)
        var episodes: List<Episode>? =
          bookmarkDao.getEpisodesByFeedUrl(feedUrl).sortedWith(EpisodeDateComparator<Episode>(0))
        when {
          // Cached rows appear only when no forced refresh is asked and the podcast has at least
          // one cached episode; otherwise the spinner shows and nothing is posted until the feed
          // answers.
          !forceUpdate && podcast != null && episodes != null && episodes.isNotEmpty() -> {
            val items = createItems(podcast, extra, episodes)
            _podcastResult.postValue(Pair(podcast, items))
            _loading.postValue(false)
          }
          else -> _loading.postValue(true)
        }

        val podcast1: Podcast
        try {
          // blockingGet waits on this io thread, and singleOrError fails when the feed emits no
          // item or more than one.
          podcast1 = FeedService.instance().fetch(feedUrl).singleOrError().blockingGet()
          pageDao.insertPodcast(podcast1)
        } catch (exception: RuntimeException) {
          Logger.e("PodcastDetailViewModel#fetch", exception)
          val cause = exception.cause
          // An interrupted wait, as when this fetch is disposed, ends quietly without posting
          // anything, while any other RuntimeException is rethrown so the error consumer shows the
          // retry row.
          if (cause !is InterruptedException) {
            throw exception
          }
          return@Runnable
        }

        // The row is read again rather than reusing extra, so a subscribe or notify change saved
        // during the network wait is kept; only updateTime is stamped, and a new feed gets a
        // default row.
        val extra1 = pageDao.getExtra(feedUrl)
          ?.copy(updateTime = System.currentTimeMillis())
          ?: PodcastExtra(podcast1.feedUrl)
        pageDao.saveExtra(extra1)

        // Keep the cached episodes when the feed brings none
        if (!podcast1.episodes.isNullOrEmpty()) {
          episodes = podcast1.episodes!!.sortedWith(EpisodeDateComparator<Episode>(1))
          bookmarkDao.insertEpisodes(episodes)
        }
        when {
          // Fetched episodes win over cached ones; when neither exists the same four leading rows
          // as createItems are followed by a no-episodes hint.
          episodes != null && episodes.isNotEmpty() -> {
            val items = createItems(podcast1, extra1, episodes)
            _podcastResult.postValue(Pair(podcast1, items))
          }
          else -> {
            val items: MutableList<Any> = mutableListOf()
            items.add(HeaderItem())
            items.add(createPodcastInfo(podcast1))
            items.add(
              ActionTextItem(
                getString(R.string.text_go_to_website),
                UrlUtils.isWebUrl(podcast1.websiteUrl)
              )
            )
            items.add(createNotificationState(extra1))
            items.add(
              HintItem(
                getString(R.string.podcast_hint_no_episodes_yet),
                16f
              )
            )
            _podcastResult.postValue(Pair(podcast1, items))
          }
        }
        _loading.postValue(false)
      })
      .subscribeOn(Schedulers.io())
      .subscribe(
        FetchCompleteAction,
        Consumer<Throwable> {
          Logger.e(it, "PodcastDetailViewModel#fetch")
          var header = getString(R.string.text_something_wrong)
          val body = getString(R.string.podcast_empty_subtitle_maybe)
          val action = getString(R.string.podcast_empty_action_retry)
          // HTTP failures replace the generic header with the status line, such as "404 Not
          // Found", while other errors keep the generic text.
          if (it is HttpException) {
            val response = it.response()
            if (response != null) {
              header = "${response.code()} ${response.message()}"
            }
          }

          val items = EmptyItem(
            header, body, action
          )
          _podcastResult.postValue(Pair(null, listOf(items)))
          _loading.postValue(false)
        }
      )
    d.addTo(disposables)
    fetchDisposable = d
  }

  /**
   * Builds the rows in a fixed order of header, podcast info, website action and notification
   * switch, then one EpisodeItem per episode in the given order. Each episode costs two DAO
   * lookups and a download query, so this must run off the main thread.
   */
  private fun createItems(podcast: Podcast, extra: PodcastExtra?, list: List<Episode>): List<Any> {
    val items = mutableListOf<Any>()
    items.add(HeaderItem())
    items.add(createPodcastInfo(podcast))
    items.add(ActionTextItem(getString(R.string.text_go_to_website), UrlUtils.isWebUrl(podcast.websiteUrl)))
    items.add(createNotificationState(extra))
    items.addAll(list.map {
      val state = bookmarkDao.getEpisodeExtra(it.guid)
      val podcastTitle = pageDao.getPodcastTitle(it.feedUrl)
      val downloadState = DownloadService.getDownload(
        getApplication(), it.guid
      )

      EpisodeItem.from(it, state, podcastTitle, downloadState)
    })
    return items
  }

  fun checkSubscribe(feedUrl: String) {
    subscriptionDisposable?.dispose()
    if (feedUrl.isEmpty()) return
    val d = Completable
      .fromRunnable(Runnable {
        val extra = pageDao.getExtra(feedUrl)
        // A missing row counts as not subscribed, and so does a row whose subscribeTime is 0.
        _subscribed.postValue(if (extra == null) false else extra.subscribeTime > 0)
      })
      .subscribeOn(Schedulers.io())
      .subscribe(CheckSubscribeCompleteAction, Consumer<Throwable> {
        Logger.e(it, "PodcastDetailViewModel#checkSubscribe")
        _subscribed.postValue(false)
      })
    d.addTo(disposables)
    subscriptionDisposable = d
  }

  /**
   * Subscribing stamps the current time, and unsubscribing stores 0, which checkSubscribe and
   * createNotificationState read as not subscribed. The update methods run on Schedulers.single(),
   * so their read, copy and save steps do not interleave with each other.
   */
  fun updateSubscription(feedUrl: String, subscribe: Boolean) {
    subscriptionDisposable?.dispose()
    if (feedUrl.isEmpty()) return
    val d = Completable
      .fromRunnable(Runnable {
        val time = if (subscribe) System.currentTimeMillis() else 0L
        val extra = pageDao.getExtra(feedUrl)
          ?.copy(subscribeTime = time)
          ?: PodcastExtra(feedUrl, subscribeTime = time)
        pageDao.saveExtra(extra)
        _subscribed.postValue(subscribe)
        // The notification switch is enabled only while subscribed.
        _notificationState.postValue(createNotificationState(extra))
      })
      .subscribeOn(Schedulers.single())
      .subscribe(UpdateSubscriptionCompleteAction, Consumer<Throwable> {
        Logger.e(it, "PodcastDetailViewModel#subscribe")
        // On failure the UI is told the feed is not subscribed, whatever was requested.
        _subscribed.postValue(false)
      })
    d.addTo(disposables)
    subscriptionDisposable = d
  }

  /**
   * Posts the switch state from the stored row, or the all-off state when no row exists.
   */
  fun checkNotification(feedUrl: String) {
    notificationDisposable?.dispose()
    if (feedUrl.isEmpty()) return
    val d = Completable
      .fromRunnable(Runnable {
        val extra = pageDao.getExtra(feedUrl)
        _notificationState.postValue(createNotificationState(extra))
      })
      .subscribeOn(Schedulers.io())
      .subscribe(CheckNotificationCompleteAction, Consumer<Throwable> {
        Logger.e(it, "PodcastDetailViewModel#checkNotification")
        _notificationState.postValue(createNotificationState(null))
      })
    d.addTo(disposables)
    notificationDisposable = d
  }

  /**
   * Only notify changes; subscribeTime is carried over from the stored row, or left at the default
   * for a new row.
   */
  fun updateNotification(feedUrl: String, notify: Boolean) {
    notificationDisposable?.dispose()
    if (feedUrl.isEmpty()) return
    val d = Completable
      .fromRunnable(Runnable {
        val extra = pageDao.getExtra(feedUrl)
          ?.copy(notify = notify)
          ?: PodcastExtra(feedUrl, notify = notify)
        pageDao.saveExtra(extra)
        _notificationState.postValue(createNotificationState(extra))
      })
      .subscribeOn(Schedulers.single())
      .subscribe(UpdateNotificationCompleteAction, Consumer<Throwable> {
        Logger.e(it, "PodcastDetailViewModel#notification")
        _notificationState.postValue(createNotificationState(null))
      })
    d.addTo(disposables)
    notificationDisposable = d
  }

  private fun createPodcastInfo(podcast: Podcast): PodcastHeaderItem {
    // HTML is cleaned and its newlines are removed before rendering, and a null description stays
    // null through the safe call.
    val description = HtmlUtils.clean(podcast.description)
      ?.replace("\n", "")
    return PodcastHeaderItem(
      podcast.feedUrl,
      podcast.title,
      HtmlUtils.fromHtml(
        description
      ),
      podcast.author,
      podcast.coverUrl,
      podcast.websiteUrl
    )
  }

  /**
   * With no row both flags are false; otherwise the first flag follows subscribeTime > 0 and the
   * second is notify as stored, even while unsubscribed.
   */
  private fun createNotificationState(extra: PodcastExtra?): PodcastNotificationItem {
    return if (extra == null) {
      PodcastNotificationItem(false, false)
    } else {
      PodcastNotificationItem(
        extra.subscribeTime > 0, extra.notify
      )
    }
  }

  /**
   * These completion actions do nothing, since each runnable posts its own results before
   * completing.
   */
  private object FetchCompleteAction : Action {
    override fun run() {}
  }

  private object UpdateSubscriptionCompleteAction : Action {
    override fun run() {}
  }

  private object CheckSubscribeCompleteAction : Action {
    override fun run() {}
  }

  private object UpdateNotificationCompleteAction : Action {
    override fun run() {}
  }

  private object CheckNotificationCompleteAction : Action {
    override fun run() {}
  }

  // Orders episodes newest first
  class EpisodeDateComparator<T>(private val variant: Int) : Comparator<T> {
    /**
     * Both variants sort by pubTime descending. For example, times 3, 1, 5 become 5, 3, 1. Any
     * other variant throws.
     */
    override fun compare(o1: T, o2: T): Int = when (variant) {
      0 -> {
        val first = o1 as Episode
        val second = o2 as Episode
        // compareValues is called with the operands swapped, which reverses the natural order, so
        // an episode with pubTime 5 sorts before one with pubTime 3.
        compareValues(second.pubTime, first.pubTime)
      }

      1 -> {
        val first = o1 as Episode
        val second = o2 as Episode
        compareValues(second.pubTime, first.pubTime)
      }

      else -> throw NullPointerException()
    }
  }
}
