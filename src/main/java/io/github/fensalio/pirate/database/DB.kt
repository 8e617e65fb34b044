package io.github.fensalio.pirate.database

import android.content.Context
import app.episode.dao.EpisodeRepository
import app.episode.dao.PodcastRepository
import io.github.fensalio.pirate.app.MainApplication

/**
 * The app's Room database; DB_Impl is its generated implementation. Its DAOs run on the calling
 * thread, which must not be the main thread.
 */
abstract class DB : k.t.h() {
    abstract val episodeDao: EpisodeRepository
    abstract val podcastDao: PodcastRepository

    companion object {
        const val NAME = "pirate.db"

        private var database: DB? = null
        private var openedOn: Context? = null

        /**
         * The running application's database, opened on its context the first time it is used.
         * (Under Robolectric every test starts a new application, and so gets a database of its own.)
         */
        val instance: DB
            @Synchronized get() {
                val context = MainApplication.INSTANCE
                if (database == null || openedOn !== context) {
                    database = DB_Impl().apply { init(k.t.a(context, NAME)) }
                    openedOn = context
                }
                return database!!
            }
    }
}
