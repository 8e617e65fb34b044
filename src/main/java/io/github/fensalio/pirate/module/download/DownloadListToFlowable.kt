/*
 * Turns a list of downloads into an Observable that emits them one by one, so flatMap can pass
 * each download on separately.
 */
package io.github.fensalio.pirate.module.download

import com.google.android.exoplayer2.offline.Download
import io.reactivex.Observable
import io.reactivex.functions.Function

object DownloadListToFlowable : Function<List<Download>, Observable<Download>> {
    override fun apply(it: List<Download>): Observable<Download> {
        return Observable.fromIterable(it)
    }
}
