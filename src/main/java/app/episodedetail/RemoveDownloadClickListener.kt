package app.episodedetail

import android.content.Context
import android.content.DialogInterface
import app.podcast.episodes.model.EpisodeDetailItem
import io.github.fensalio.pirate.module.download.DownloadService

/**
 * Removes the episode's download and its file, as confirmed in the dialog.
 */
class RemoveDownloadClickListener(
    private val context: Context,
    private val item: EpisodeDetailItem
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        DownloadService.removeDownload(context, item.guid)
    }
}
