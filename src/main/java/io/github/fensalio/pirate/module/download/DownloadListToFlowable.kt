package io.github.fensalio.pirate.module.download

import f.b.f_2
import f.b.q.c
import o.d.a.a.j1.h

/**
 * Splits each polled list so every download is reported separately.
 */
object DownloadListToFlowable : c<List<h>, f_2<h>> {
    override fun a(it: List<h>): f_2<h> {
        return f_2.a(it)
    }
}
