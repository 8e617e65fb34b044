package io.github.fensalio.pirate.task.download

import android.content.Context
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.github.fensalio.pirate.api.pirate.model.Episode
import io.github.fensalio.pirate.database.DB

/**
 * Loads the stored episode of the guid. An episode that is not stored emits null, which fails
 * the start (StartDownloadErrorConsumer).
 */
class StartDownloadSource(val guid: String, val context: Context) : ObservableOnSubscribe<Episode> {
    override fun subscribe(emitter: ObservableEmitter<Episode>) {
        emitter.onNext(DB.instance.episodeDao.getEpisode(guid))
        emitter.onComplete()
    }
}
