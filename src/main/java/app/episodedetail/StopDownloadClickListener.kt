package app.episodedetail

import android.content.Context
import android.content.DialogInterface
import app.podcast.episodes.model.EpisodeDetailItem
import io.github.fensalio.pirate.module.download.DownloadService

/**
 * The menu of a queued, running or restarting download: stop it (kept, to be continued); or cancel it (removed).
 */
class StopDownloadClickListener(
    private val context: Context,
    private val item: EpisodeDetailItem
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            0 -> DownloadService.setStopReason(context, item.guid)
            1 -> DownloadService.removeDownload(context, item.guid)
        }
    }
}
