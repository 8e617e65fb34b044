package io.github.fensalio.pirate.module.download

import f.b.q.b
import io.github.fensalio.pirate.util.EventHub
import o.d.a.a.j1.h

/**
 * Each polled download goes to EventHub for observeDownloads subscribers.
 */
object DownloadStateReporter : b<h> {
    override fun a(it: h) {
        EventHub.post(it)
    }
}
