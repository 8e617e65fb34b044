package io.github.fensalio.pirate.task.download

import com.microsoft.appcenter.crashes.Crashes
import io.reactivex.functions.Consumer

/**
 * A start that fails (e.g. the episode is not stored) adds no download; the error is reported
 * to App Center Crashes.
 */
object StartDownloadErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Crashes.trackError(t)
    }
}
