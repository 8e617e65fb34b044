package io.github.fensalio.pirate.module.download

import f.b.q.b
import app.platform.LiveBus
import o.d.a.a.j1.h

/**
 * Each polled or changed download goes to LiveBus for observeDownloads subscribers.
 */
object DownloadStateReporter : b<h> {
    override fun a(it: h) {
        LiveBus.post(it)
    }
}
