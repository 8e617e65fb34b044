package io.github.fensalio.pirate.module.download

import f.b.q.b
import app.platform.LiveBus
import com.google.android.exoplayer2.offline.Download

/**
 * Each polled or changed download goes to LiveBus for observeDownloads subscribers.
 */
object DownloadStateReporter : b<Download> {
    override fun a(it: Download) {
        LiveBus.post(it)
    }
}
