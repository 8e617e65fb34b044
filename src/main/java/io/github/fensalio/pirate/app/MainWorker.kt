/*
 * Runs as the periodic background job: each run first removes stored episodes of unsubscribed
 * podcasts that have not been updated for a day, then fetches new episodes for subscribed
 * podcasts, stores them and posts one notification per podcast plus a group summary. doWork wraps
 * each step in its own try/catch, so a failure in cleaning does not stop the notification step,
 * and it reports success even when a step throws. The cleaning step goes through the concrete DAO
 * classes and their prepared statements, while the notification step uses DAO methods; both share
 * the two DAOs taken from DB.instance. Screens learn of a finished run through the
 * PodcastUpdateEvent posted on LiveBus, which observeNewEpisodes subscribes to.
 */
package io.github.fensalio.pirate.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import com.orhanobut.logger.Logger
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.database.DB
import io.sentry.Sentry
import java.util.UUID
import java.util.concurrent.TimeUnit
import androidx.lifecycle.LifecycleOwner
import app.episode.dao.EpisodeDaoImpl
import app.episode.dao.PodcastDao as PodcastDaoImpl
import io.github.fensalio.pirate.database.entity.EpisodeExtra
import io.github.fensalio.pirate.database.entity.PodcastExtra
import pirate.app.core.base.misc.NotificationSource
import pirate.app.core.base.misc.PodcastUpdateEvent
import app.feed.api.FeedService
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.api.pirate.model.Podcast
import app.podcast.episodes.playback.PlaybackFinish
import app.platform.LiveBus
import app.platform.NotificationUtils

// Cleans stale episodes and posts notifications for new ones
class MainWorker(
  private val context: Context,
  params: WorkerParameters
) : Worker(context, params) {
  /**
   * Both DAOs are taken once per worker instance from the shared database object.
   */
  private val podcastDao = DB.instance.podcastDao
  private val episodeDao = DB.instance.episodeDao

  init {
    // Notification channels exist only from Oreo on, so older systems skip this; the channel id
    // created here is the one both builders below post to.
    if (!NotificationUtils.isBelowOreo()) {
      val channel = NotificationChannel(
        "io.github.example.pirate.podcast",
        context.getString(R.string.notification_channel_podcast_name),
        NotificationManager.IMPORTANCE_HIGH
      )
      channel.description = context.getString(R.string.notification_channel_podcast_description)
      channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
      channel.enableLights(true)
      channel.enableVibration(true)
      channel.setShowBadge(true)
      NotificationUtils.getNotificationManager(context).createNotificationChannel(channel)
    }
  }

  /**
   * Returns null unless the podcast has extra data with notify set, an unread count above zero and
   * at least one new episode from this run. With an unread count of 1 the text is the first new
   * episode's title and the tap opens the app with that episode's guid; with a count of, say, 1234
   * the text is the unread string with "1,234" (grouped per the default locale) and the tap opens
   * the app with the feed url instead.
   */
  private fun buildNotification(podcast: Podcast, podcastExtra: PodcastExtra?, episodes: List<Episode>): Notification? {
    val unreadCount = podcastExtra?.unreadCount ?: 0L
    val isShowNotification = podcastExtra?.notify ?: false
    if (unreadCount <= 0 || !isShowNotification || episodes.isEmpty()) {
      return null
    }

    var text = episodes[0].title
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
    // A random action makes each intent distinct, so PendingIntent with request code 0 and
    // FLAG_UPDATE_CURRENT does not match an earlier pending intent and overwrite its extras.
    intent?.action = UUID.randomUUID().toString()
    intent?.putExtra("extra_guid", episodes[0].guid)

    var contentIntent = PendingIntent.getActivity(
      context,
      0,
      intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    if (unreadCount > 1) {
      text = context.getString(R.string.notification_content_text_unread, String.format("%,d", unreadCount))
      val groupIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
      groupIntent?.action = UUID.randomUUID().toString()
      groupIntent?.putExtra("extra_feed_url", episodes[0].feedUrl)

      contentIntent = PendingIntent.getActivity(
        context,
        0,
        groupIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )
    }

    val largeIcon = NotificationUtils.loadLargeIcon(context, podcast.coverUrl, null)

    val builder = NotificationCompat.Builder(context, "io.github.example.pirate.podcast")
    // Shares the group key with the summary built in notifyNewEpisodes, so the system bundles them
    // together.
    builder.setGroup("io.github.example.pirate.podcast")
    builder.setSmallIcon(R.drawable.ic_notification)
    builder.setLargeIcon(largeIcon)
    builder.setContentTitle(podcast.title)
    builder.setContentText(text)
    builder.setColorized(true)
    builder.setShowWhen(true)
    builder.setWhen(System.currentTimeMillis())
    builder.setContentIntent(contentIntent)
    builder.setAutoCancel(true)

    return builder.build()
  }

  override fun doWork(): ListenableWorker.Result {
    try {
      doCleanWork()
    } catch (tr: Throwable) {
      Logger.log(Logger.ERROR, null, "MainWorker#doWork", tr)
      Sentry.capture(tr)
    }

    try {
      notifyNewEpisodes()
    } catch (tr: Throwable) {
      Logger.log(Logger.ERROR, null, "MainWorker#doWork", tr)
      Sentry.capture(tr)
    }

    return ListenableWorker.Result.success(Data.EMPTY)
  }

  private fun doCleanWork() {
    // The cutoff is 24 hours before now: podcasts last active before it are stale.
    val cutoff = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(24) // 24 Hours

    // Picks podcasts with a subscribe time of 0 or less whose last update is before the cutoff,
    // expands each into its stored episode extras, keeps episodes with a play position of 0 or
    // less that are not finished, runs the position and episode delete statements for each, then
    // runs the update and clean statements once per distinct feed url. The DAO read sits inside
    // create so it runs on the io thread; because the chain is subscribed without blocking,
    // doCleanWork returns once it has started and it may still be running while notifyNewEpisodes
    // works.
    Observable.create(ObservableOnSubscribe<List<PodcastExtra>> { emitter ->
      val podcastExtras = podcastDao.getAllPodcastExtras()
      emitter.onNext(podcastExtras)
      emitter.onComplete()
    })
      .flatMap(Function { list: List<PodcastExtra> -> Observable.fromIterable(list) })
      .filter(Predicate { podcastExtra: PodcastExtra ->
        podcastExtra.subscribeTime <= 0L && podcastExtra.updateTime < cutoff
      })
      .map(Function { podcastExtra: PodcastExtra -> episodeDao.getEpisodeExtrasByFeedUrl(podcastExtra.feedUrl) })
      .flatMap(Function { list: List<EpisodeExtra> -> Observable.fromIterable(list) })
      .filter(Predicate { extra: EpisodeExtra ->
        extra.playPosition <= 0L && !PlaybackFinish.isFinished(extra.duration, extra.playPosition)
      })
      .doOnNext(Consumer { extra: EpisodeExtra ->
        val guid = extra.guid
        // The casts need the concrete DAO classes for their db and statement fields; a DAO of
        // another type makes the cast throw ClassCastException, which reaches the chain's error
        // consumer and ends the chain.
        val episodeDaoImpl = episodeDao as EpisodeDaoImpl

        // Runs the prepared statement inside its own transaction
        episodeDaoImpl.db.b()
        episodeDaoImpl.db.c()
        try {
          val positionStatement = episodeDaoImpl.deletePositionStatement
          val statement = positionStatement.a()
          try {
            if (guid == null) {
              statement.a(1)
            } else {
              statement.a(1, guid)
            }
            (statement as k.v.a.g.f).a()
          } catch (tr: Throwable) {
            positionStatement.a(statement)
            throw tr
          }
          // Release the statement
          if (statement === positionStatement.c) {
            positionStatement.a.set(false)
          }
          episodeDaoImpl.db.k()
        } finally {
          episodeDaoImpl.db.e()
        }

        // This second block runs only after the first finished without throwing, since an
        // exception there is rethrown out of doOnNext and ends the whole chain.
        episodeDaoImpl.db.b()
        val deleteStatement = episodeDaoImpl.deleteEpisodeStatement.a()
        if (guid == null) {
          deleteStatement.a(1)
        } else {
          deleteStatement.a(1, guid)
        }
        episodeDaoImpl.db.c()
        try {
          (deleteStatement as k.v.a.g.f).a()
          episodeDaoImpl.db.k()
        } catch (tr: Throwable) {
          episodeDaoImpl.db.e()
          episodeDaoImpl.deleteEpisodeStatement.a(deleteStatement)
          throw tr
        }
        episodeDaoImpl.db.e()
        if (deleteStatement === episodeDaoImpl.deleteEpisodeStatement.c) {
          episodeDaoImpl.deleteEpisodeStatement.a.set(false)
        }
      })
      .map(Function { extra: EpisodeExtra -> extra.feedUrl }) // feedUrl
      .distinct()
      .doOnNext(Consumer { feedUrl: String ->
        val podcastDaoImpl = podcastDao as PodcastDaoImpl

        // distinct upstream means these two statements run once per feed url per run, even when
        // several of its episodes were removed.
        podcastDaoImpl.db.b()
        val updateStatement = podcastDaoImpl.updateByFeedStatement.a()
        updateStatement.a(1, feedUrl)
        podcastDaoImpl.db.c()
        try {
          (updateStatement as k.v.a.g.f).a()
          podcastDaoImpl.db.k()
        } catch (tr: Throwable) {
          podcastDaoImpl.db.e()
          podcastDaoImpl.updateByFeedStatement.a(updateStatement)
          throw tr
        }
        podcastDaoImpl.db.e()
        if (updateStatement === podcastDaoImpl.updateByFeedStatement.c) {
          podcastDaoImpl.updateByFeedStatement.a.set(false)
        }

        // Runs only after the update statement for the same feed url did not throw; an exception
        // there skips this one and ends the chain.
        podcastDaoImpl.db.b()
        val cleanStatement = podcastDaoImpl.cleanByFeedStatement.a()
        cleanStatement.a(1, feedUrl)
        podcastDaoImpl.db.c()
        try {
          (cleanStatement as k.v.a.g.f).a()
          podcastDaoImpl.db.k()
        } catch (tr: Throwable) {
          podcastDaoImpl.db.e()
          podcastDaoImpl.cleanByFeedStatement.a(cleanStatement)
          throw tr
        }
        podcastDaoImpl.db.e()
        if (cleanStatement === podcastDaoImpl.cleanByFeedStatement.c) {
          podcastDaoImpl.cleanByFeedStatement.a.set(false)
        }
      })
      .subscribeOn(Schedulers.io())
      .subscribe(Consumer { _: String -> }, Consumer { tr: Throwable ->
        Logger.e(tr, "MainWorker#doCleanWork")
        // Errors inside the chain end here, so the catch in doWork() never sees them.
        Sentry.capture(tr)
      })
  }

  /**
   * Unlike the cleaning chain this one ends in blockingGet, so the worker thread waits until every
   * subscribed podcast has been fetched and stored before anything is posted.
   */
  private fun notifyNewEpisodes() {
    val notifications = Observable.create(ObservableOnSubscribe<List<PodcastExtra>> { emitter ->
      val podcastExtras = podcastDao.getSubscribedPodcastExtras()
      emitter.onNext(podcastExtras)
      emitter.onComplete()
    })
      .flatMap(Function { list: List<PodcastExtra> -> Observable.fromIterable(list) })
      .flatMap(Function { podcastExtra: PodcastExtra ->
        val latestPubTime = episodeDao.getLatestPubTime(podcastExtra.feedUrl)
        // A latest publish time of 0 means there is no stored episode, so the fetch starts
        // from 1. Otherwise it starts one past the newest. For example, a latest time of 1000
        // fetches from 1001.
        val cutoff = if (latestPubTime <= 0) {
          0L
        } else {
          latestPubTime
        }

        // flatMap merges the fetches, so podcasts may come out in a different order than they were
        // read. An error from any fetch is swapped for an empty stream by the next operator, which
        // ends the stream early: podcasts not yet emitted are skipped this run, while those
        // already through are still stored and posted.
        FeedService.instance().fetch(podcastExtra.feedUrl, cutoff + 1)
      })
      .onErrorResumeNext(Observable.empty())
      .doOnNext(Consumer { podcast: Podcast ->
        val oldPodcastExtra = podcastDao.getExtra(podcast.feedUrl)
          ?.copy(updateTime = System.currentTimeMillis())
          ?: PodcastExtra(podcast.feedUrl)
        // The extra row is saved before the podcast row; an existing extra keeps its fields with
        // updateTime set to now, while a podcast seen for the first time gets a PodcastExtra built
        // from the feed url alone.
        podcastDao.saveExtra(oldPodcastExtra)
        podcastDao.insertPodcast(podcast)
      })
      .flatMap(Function { podcast: Podcast ->
        val episodes = ArrayList<Episode>()
        if (podcast.episodes?.isNotEmpty() == true) {
          episodes.addAll(podcast.episodes!!)
        }
        // Only episodes whose guid is not stored yet count as new; for example, a fetch of guids
        // a, b and c with a and b already stored yields only c, and each new episode gets an
        // unread extra.
        val allGuids = episodeDao.getGuidsByFeedUrl(podcast.feedUrl).toSet()
        val newEpisodes = episodes.filter { episode ->
          !allGuids.contains(episode.guid)
        }.toList() // As immutable list
        episodeDao.insertEpisodes(newEpisodes)

        val episodeExtras = arrayListOf<EpisodeExtra>()
        for (episode in newEpisodes) {
          episodeExtras.add(EpisodeExtra(
            guid = episode.guid,
            feedUrl = episode.feedUrl,
            unread = true
          ))
        }
        episodeDao.insertEpisodeExtras(episodeExtras)

        // The unread count is refreshed after the new unread extras are inserted and then read
        // back, so buildNotification sees a count that includes this run's episodes.
        podcastDao.updateUnreadCount(podcast.feedUrl)
        val newPodcastExtra = podcastDao.getExtra(podcast.feedUrl)
        val notification = buildNotification(podcast, newPodcastExtra, newEpisodes)

        NotificationSource(notification, podcast)
      })
      .toList()
      .subscribeOn(Schedulers.io())
      .blockingGet()
      .toMutableList() // mutable list

    // The event carries one count per podcast that came through the chain, whether or not it got a
    // notification.
    LiveBus.post(PodcastUpdateEvent(notifications.size))

    if (notifications.isNotEmpty()) {
      // The summary gets a fresh id and is put first, so it is posted before the per-podcast
      // entries; its title shows the entry count with grouping, e.g. 1500 entries gives "1,500".
      val id = NotificationUtils.newNotificationId()
      val group = String.format("%,d", notifications.size.toLong())
      val content = context.getString(R.string.notification_content_title_podcast_group_summary, group)
      val text = context.getString(R.string.notification_content_text_view_details)
      val builder = NotificationCompat.Builder(context, "io.github.example.pirate.podcast")
      builder.setGroup("io.github.example.pirate.podcast")
      builder.setGroupSummary(true)
      // GROUP_ALERT_SUMMARY lets only the summary make sound or vibration, not each child
      // notification.
      builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
      builder.setSmallIcon(R.drawable.ic_notification)
      builder.setContentTitle(content)
      builder.setContentText(text)
      builder.setColorized(true)
      builder.setShowWhen(false)
      builder.setAutoCancel(true)
      val summary = builder.build()
      notifications.add(0, Pair(id, summary))
    }

    val manager = NotificationManagerCompat.from(context)

    for (notification in notifications) {
      manager.notify(notification.first, notification.second)
    }
  }

  companion object {
    /**
     * Passes the owner to LiveBus so the action receives the PodcastUpdateEvent posted at the end
     * of each notifyNewEpisodes run.
     */
    fun observeNewEpisodes(owner: LifecycleOwner, action: (PodcastUpdateEvent) -> Unit) {
      LiveBus.observe(owner, PodcastUpdateEvent::class, action)
    }
  }
}
