package app.episodedetail

import android.content.Context
import android.content.DialogInterface
import app.podcast.episodes.model.EpisodeDetailItem
import io.github.fensalio.pirate.module.download.DownloadService

/**
 * Starts the episode's download (its enclosure), as confirmed in the dialog.
 */
class StartDownloadClickListener(
    private val context: Context,
    private val item: EpisodeDetailItem
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        DownloadService.startDownload(context, item.guid, item.enclosureUrl)
    }
}
