package io.github.fensalio.pirate.task.download

import android.content.Context
import f.b.h
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.database.DB

/**
 * Loads the stored episode of the guid. An episode that is not stored emits null, which fails
 * the start (StartDownloadErrorConsumer).
 */
class StartDownloadSource(val guid: String, val context: Context) : h<Episode> {
    override fun a(emitter: h.Emitter<Episode>) {
        emitter.a(DB.instance.episodeDao.getEpisode(guid))
        emitter.a()
    }
}
