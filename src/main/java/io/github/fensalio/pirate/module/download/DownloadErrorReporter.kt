/*
 * Reports each error it receives to App Center crash tracking, as DownloadErrorLogger does.
 */
package io.github.fensalio.pirate.module.download

import com.microsoft.appcenter.crashes.Crashes
import io.reactivex.functions.Consumer

object DownloadErrorReporter : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Crashes.trackError(t)
    }
}
