package io.github.fensalio.pirate.module.download

import com.microsoft.appcenter.crashes.Crashes
import f.b.q.b

/**
 * Errors from the completion check are reported to App Center Crashes.
 */
object DownloadErrorLogger : b<Throwable> {
    override fun a(t: Throwable) {
        Crashes.a(t)
    }
}
