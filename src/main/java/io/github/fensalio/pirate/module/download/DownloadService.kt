/*
 * Runs the app's download service on top of BaseDownloadService and offers static helpers that
 * read the shared download index and send start, remove and stop requests. A start request runs
 * StartDownloadSource on an io thread, tracked per guid, so a newer request or a remove cancels an
 * older one. While the service lives, a 200 ms poll and every change or removal post downloads to
 * LiveBus, and each change or removal re-checks whether all downloads have finished, stopping the
 * service when they have. onCreate attaches the service to the shared DownloadManagerHelper and
 * onDestroy detaches it, so the two must pair.
 */
package io.github.fensalio.pirate.module.download

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadIndex
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.Util
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.app.MainApplication
import io.github.fensalio.pirate.task.download.StartDownloadConsumer
import io.github.fensalio.pirate.task.download.StartDownloadErrorConsumer
import io.github.fensalio.pirate.task.download.StartDownloadSource
import app.platform.LiveBus
import app.platform.NotificationUtils
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class DownloadService : BaseDownloadService(
        NotificationUtils.FOREGROUND_NOTIFICATION_ID,
        1200L
) {
    /**
     * These helpers work without a running service; those that read the index give null or an
     * empty list when the application is not a MainApplication.
     */
    companion object {
        /**
         * The class passed to getIntent so remove and stop intents reach this service.
         */
        val serviceClass = DownloadService::class.java

        /**
         * Start fetches by guid: startDownload, removeDownload and setStopReason each dispose the
         * episode's one first, so only its latest start fetch can still deliver.
         */
        val fetchDisposables = ConcurrentHashMap<String, Disposable>()
        val pendingBitmaps = ConcurrentHashMap<String, Pair<Episode, Bitmap?>>()

        fun getDownloadIndex(application: Application): DownloadIndex? {
            return (application as? MainApplication)?.downloadManager?.downloadIndex
        }

        fun getDownload(application: Application, guid: String): Download? {
            return getDownloadIndex(application)?.getDownload(guid)
        }

        /**
         * With no states given, as in monitorCompletion, the index returns downloads in every
         * state; otherwise it returns only those in the listed states.
         */
        fun getDownloads(application: Application, vararg state: Int): List<Download> {
            val downloadIndex = getDownloadIndex(application)
            if (downloadIndex != null) {
                val cursor = downloadIndex
                        .getDownloads(*state)
                val downloads = ArrayList<Download>()
                cursor.use {
                    while (cursor.moveToNext())
                        downloads.add(cursor.download)
                }
                return downloads
            }
            return emptyList()
        }

        fun removeDownload(context: Context, guid: String) {
            // Cancels any pending start fetch so it cannot deliver after the remove request is
            // sent.
            fetchDisposables[guid]?.dispose()

            val intent = BaseDownloadService
                    .getIntent(context, serviceClass, "com.google.android.exoplayer.downloadService.action.REMOVE_DOWNLOAD", false)
                    .putExtra("content_id", guid)
            BaseDownloadService.startService(context, intent, false)
        }

        fun startDownload(context: Context, guid: String, enclosureUrl: String) {
            fetchDisposables[guid]?.dispose()
            // Any earlier fetch for guid was disposed above. The source runs on an io thread, its
            // result reaches StartDownloadConsumer on the main thread, errors go to
            // StartDownloadErrorConsumer, and the stored disposable lets the next request cancel
            // it.
            fetchDisposables[guid] = Observable
                    .create(StartDownloadSource(guid, context))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(StartDownloadConsumer(guid, enclosureUrl, context), StartDownloadErrorConsumer)
        }

        fun setStopReason(context: Context, guid: String) {
            // Cancels a pending start fetch before asking the service to stop this download with
            // stop reason 1.
            fetchDisposables[guid]?.dispose()

            val intent = BaseDownloadService
                    .getIntent(context, serviceClass, "com.google.android.exoplayer.downloadService.action.SET_STOP_REASON", false)
                    .putExtra("content_id", guid)
                    .putExtra("stop_reason", 1)
            BaseDownloadService.startService(context, intent, false)
        }

        // True when every state is 1, 3 or 4
        fun isAllFinished(list: List<Int>) =
                if (list.isEmpty()) {
                    // An empty list counts as finished, so with no downloads left,
                    // monitorCompletion stops the service.
                    true
                } else {
                    var yes = true
                    // Breaks at the first state outside the three: for [3, 2, 4] the loop stops at
                    // 2 and returns false, while [1, 3] returns true.
                    for (state in list)
                        if (state != 3
                                && state != 4
                                && state != 1) {
                            yes = false
                            break
                        }
                    yes
                }

        /**
         * True only for a state that matches none of the six listed Download constants; any other
         * value counts as terminal.
         */
        fun isTerminalState(state: Int) =
                state != Download.STATE_QUEUED
                        && state != Download.STATE_STOPPED
                        && state != Download.STATE_DOWNLOADING
                        && state != Download.STATE_COMPLETED
                        && state != Download.STATE_FAILED
                        && state != Download.STATE_RESTARTING

        // A download can be started only where none is kept or under way.
        fun canStartDownload(state: Int) = isTerminalState(state)

        /**
         * Receives the Downloads that DownloadStateReporter posts to LiveBus, both from the poll
         * and from change and removal events.
         */
        fun observeDownloads(owner: LifecycleOwner, action: (Download) -> Unit) {
            LiveBus.observe(owner, Download::class, action)
        }
    }

    /**
     * The 200 ms poll started in onCreate and disposed in onDestroy.
     */
    var progressDisposable: Disposable? = null
    /**
     * Holds the newest completion check; monitorCompletion disposes the previous one, so an older
     * result cannot stop the service.
     */
    var stateDisposable: Disposable? = null

    /**
     * Limits the finished notification to once per service instance, even when several downloads
     * complete.
     */
    var notificationShown = false
    /**
     * Opens the app from the finished notification; it is set in onCreate, so it is null before
     * then.
     */
    var contentIntent: PendingIntent? = null

    fun monitorCompletion() {
        stateDisposable?.dispose()
        // Reads all downloads on an io thread and emits one boolean, which the filter drops when
        // false. For example, states [3, 4] call stopSelf on the main thread, while [2, 3] let
        // nothing through.
        stateDisposable = Observable
                .create(ObservableOnSubscribe<Boolean> { emitter ->
                    val allFinished = isAllFinished(getDownloads(application)
                            .map { it.state })

                    emitter.onNext(allFinished)
                    emitter.onComplete()
                })
                .filter(DownloadTrueFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ stopSelf() }, DownloadErrorLogger)
    }

    /**
     * State changes and removals reach observeDownloads subscribers too (the poll reports only
     * running downloads); a completed download posts the finished notification.
     */
    override fun onDownloadChanged(download: Download) {
        DownloadStateReporter.accept(download)
        // Only the first completion per instance posts, since showCompletionNotification checks
        // notificationShown.
        if (download.state == Download.STATE_COMPLETED) {
            showCompletionNotification()
        }
        // Re-checks after every change so the service stops once the last download finishes.
        monitorCompletion()
    }

    override fun onDownloadRemoved(download: Download) {
        DownloadStateReporter.accept(download)
        // A removal can leave only finished downloads behind, so it re-checks as well.
        monitorCompletion()
    }

    fun showCompletionNotification() {
        if (notificationShown) {
            return
        }
        notificationShown = true

        // Posts on the download channel created in onCreate, as a group summary that alone alerts
        // for the group; tapping it opens contentIntent and clears it.
        val builder = NotificationCompat.Builder(this, "com.example.pirate.download")
        builder.setGroup("com.example.pirate.download")
        builder.setGroupSummary(true)
        builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
        builder.setContentTitle(getString(R.string.notification_content_title_download_finished))
        builder.setContentText(getString(R.string.notification_content_text_view_details))
        builder.setColorized(true)
        builder.setShowWhen(false)
        builder.setContentIntent(contentIntent)
        builder.setAutoCancel(true)
        val notification = builder.build()

        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.notify(NotificationUtils.FINISHED_NOTIFICATION_ID, notification)
    }

    override fun onCreate() {
        // Channel of the base service's foreground notification
        val channelId = this.channelId
        if (channelId != null) {
            val nameResId = channelNameResourceId
            val descriptionResId = channelDescriptionResourceId
            if (Util.SDK_INT >= 26) {
                val systemService = getSystemService("notification") as NotificationManager
                val channel = NotificationChannel(channelId, getString(nameResId), NotificationManager.IMPORTANCE_LOW)
                if (descriptionResId != 0) {
                    channel.description = getString(descriptionResId)
                }
                systemService.createNotificationChannel(channel)
            }
        }

        // Attach this service to the shared download manager helper
        var helper = downloadManagerHelpers[DownloadService::class.java]
        // The first creation builds the helper: it resumes the app-wide manager and adds a
        // PlatformScheduler only when a foreground updater exists. Later creations reuse the
        // stored helper's manager.
        if (helper == null) {
            val foregroundAllowed = foregroundNotificationUpdater != null
            val scheduler = if (foregroundAllowed) PlatformScheduler(this, 1) else null
            val downloadManager = (application as MainApplication).downloadManager
            this.downloadManager = downloadManager
            downloadManager.resumeDownloads()
            helper = DownloadManagerHelper(applicationContext, this.downloadManager, foregroundAllowed, scheduler, DownloadService::class.java, null)
            downloadManagerHelpers[DownloadService::class.java] = helper
        } else {
            this.downloadManager = helper.downloadManager
        }
        // onDestroy checks that helper.downloadService is this service and clears it, so each
        // create pairs with one destroy.
        Assertions.checkState(helper.downloadService == null)
        helper.downloadService = this
        // Attaching is posted to the front of the main queue, so it runs right after onCreate
        // returns. attached is a val because the lambda cannot use the smart cast of the var
        // helper.
        if (helper.downloadManager.isInitialized) {
            val attached = helper
            Handler().postAtFrontOfQueue { attached.attachService(this) }
        }

        // Creates the channel used by showCompletionNotification unless NotificationUtils reports
        // it exists. The channel is kept quiet: low importance, with no lights, vibration or
        // badge.
        if (!NotificationUtils.isDownloadChannelCreated()) {
            val channel = NotificationChannel(
                    "com.example.pirate.download",
                    getString(R.string.notification_channel_download_name),
                    NotificationManager.IMPORTANCE_LOW)
            channel.description = getString(R.string.notification_channel_download_description)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.setShowBadge(false)
            NotificationUtils.getNotificationManager(this)
                    .createNotificationChannel(channel)
        }

        NotificationUtils.createChannel(this)

        val packageManager = packageManager
        var intent = packageManager.getLaunchIntentForPackage(packageName)
        // A fresh random action makes this Intent differ under Intent.filterEquals, so getActivity
        // builds a new PendingIntent instead of matching an earlier one with request code 0.
        intent?.action = UUID.randomUUID().toString()
        intent = intent?.putExtra("extra_to_download", true)
        contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        progressDisposable?.dispose()
        // Every 200 ms, starting after 200 ms, looks up downloads in the downloading state on the
        // computation thread that interval emits on, and posts each one to LiveBus on the main
        // thread. The first error is reported and ends the poll.
        progressDisposable = Observable
                .interval(200L, 200L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .map(Function<Long, List<Download>> {
                    getDownloads(application, Download.STATE_DOWNLOADING)
                })
                .flatMap(DownloadListToFlowable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DownloadStateReporter, DownloadErrorReporter)
    }

    override fun onDestroy() {
        // Detach this service from the shared download manager helper
        val helper = downloadManagerHelpers[DownloadService::class.java]
        Assertions.checkNotNull(helper)
        Assertions.checkState(helper.downloadService == this)
        helper.downloadService = null
        val scheduler = helper.scheduler
        // The scheduler is kept while the manager waits for requirements and cancelled otherwise.
        if (scheduler != null && !helper.downloadManager.isWaitingForRequirements) {
            scheduler.cancel()
        }
        val updater = foregroundNotificationUpdater
        // Stops the foreground updater's periodic refresh and drops its queued callbacks so none
        // run after the service is gone.
        if (updater != null) {
            updater.periodicUpdatesStarted = false
            updater.handler.removeCallbacksAndMessages(null)
        }

        // Ends the poll and any completion check, so neither posts nor calls stopSelf after
        // destroy.
        progressDisposable?.dispose()
        stateDisposable?.dispose()
    }

    fun logProgress(msg: String, download: Download) {
        // Only builds the message; it is not printed anywhere
        val sb = StringBuilder()
        sb.append("$msg, ")
        sb.append("uri: ${download.request.uri}, ")
        sb.append("state: ${download.state}, ")
        sb.append("contentLength: ${download.contentLength}, ")
        sb.append("percent: ${download.percentDownloaded}")
        sb.toString()
    }
}
