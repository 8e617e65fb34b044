package io.github.fensalio.pirate.module.download

import io.reactivex.functions.Predicate

/**
 * Passes only true, so an unfinished check emits nothing further.
 */
object DownloadTrueFilter : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return it
    }
}
