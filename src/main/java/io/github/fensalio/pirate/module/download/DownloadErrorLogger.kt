/*
 * Sends each error it receives to App Center crash tracking as a handled error.
 */
package io.github.fensalio.pirate.module.download

import com.microsoft.appcenter.crashes.Crashes
import io.reactivex.functions.Consumer

object DownloadErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Crashes.trackError(t)
    }
}
