package io.github.fensalio.pirate.module.download

import io.reactivex.functions.Consumer
import app.platform.LiveBus
import com.google.android.exoplayer2.offline.Download

/**
 * Each polled or changed download goes to LiveBus for observeDownloads subscribers.
 */
object DownloadStateReporter : Consumer<Download> {
    override fun accept(it: Download) {
        LiveBus.post(it)
    }
}
