package io.github.fensalio.pirate.module.download

import com.google.android.exoplayer2.offline.Download
import f.b.f_2
import f.b.q.c

/**
 * Splits each polled list so every download is reported separately.
 */
object DownloadListToFlowable : c<List<Download>, f_2<Download>> {
    override fun a(it: List<Download>): f_2<Download> {
        return f_2.a(it)
    }
}
