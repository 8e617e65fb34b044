package io.github.fensalio.pirate.module.download

import f.b.q.d

/**
 * Passes only true, so an unfinished check emits nothing further.
 */
object DownloadTrueFilter : d<Boolean> {
    override fun a(it: Boolean): Boolean {
        return it
    }
}
