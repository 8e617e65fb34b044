package io.github.fensalio.pirate.module.download

import com.microsoft.appcenter.crashes.Crashes
import f.b.q.b

/**
 * Errors from the 200 ms download poll are reported to App Center Crashes.
 */
object DownloadErrorReporter : b<Throwable> {
    override fun a(t: Throwable) {
        Crashes.a(t)
    }
}
