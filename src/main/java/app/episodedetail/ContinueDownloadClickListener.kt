package app.episodedetail

import android.content.Context
import android.content.DialogInterface
import app.podcast.episodes.model.EpisodeDetailItem
import io.github.fensalio.pirate.module.download.DownloadService

/**
 * The menu of a stopped or failed download: continue or restart it (added again, it goes on where
 * it stopped); or cancel it (removed).
 */
class ContinueDownloadClickListener(
    private val context: Context,
    private val item: EpisodeDetailItem
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            0 -> DownloadService.startDownload(context, item.guid, item.enclosureUrl)
            1 -> DownloadService.removeDownload(context, item.guid)
        }
    }
}
