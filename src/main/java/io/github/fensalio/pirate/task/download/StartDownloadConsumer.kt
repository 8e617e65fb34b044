/*
 * When the stored episode arrives, builds an ExoPlayer download request for the enclosure URL and
 * hands it to the download service through an add-download intent.
 */
package io.github.fensalio.pirate.task.download

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.offline.DownloadRequest
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.module.download.DownloadService
import io.reactivex.functions.Consumer
import io.github.fensalio.pirate.module.download.BaseDownloadService

/**
 * Adds the download of the loaded episode's enclosure, keyed by its guid, to DownloadService.
 */
class StartDownloadConsumer(val guid: String, val enclosureUrl: String, val context: Context) : Consumer<Episode> {
    override fun accept(episode: Episode) {
        // The guid is the request id, so later lookups of the download by guid find this entry.
        val request = DownloadRequest.Builder(guid, Uri.parse(enclosureUrl)).build()
        val intent = BaseDownloadService
                .getIntent(context, DownloadService.serviceClass, "com.google.android.exoplayer.downloadService.action.ADD_DOWNLOAD", false)
                .putExtra("download_request", request)
        BaseDownloadService.startService(context, intent, false)
    }
}
