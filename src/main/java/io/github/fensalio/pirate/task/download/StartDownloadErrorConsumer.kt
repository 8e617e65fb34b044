package io.github.fensalio.pirate.task.download

import com.microsoft.appcenter.crashes.Crashes
import f.b.q.b

/**
 * A start that fails (e.g. the episode is not stored) adds no download; the error is reported
 * to App Center Crashes.
 */
object StartDownloadErrorConsumer : b<Throwable> {
    override fun a(t: Throwable) {
        Crashes.trackError(t)
    }
}
