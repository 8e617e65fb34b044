/*
 * Base view model giving subclasses the application context, string lookup, the podcast and
 * episode repositories from the shared DB instance, and one CompositeDisposable. Subscriptions
 * added to disposables are disposed in onCleared when the view model is discarded.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import app.episode.dao.EpisodeRepository
import app.episode.dao.PodcastRepository
import io.github.fensalio.pirate.database.DB
import io.reactivex.disposables.CompositeDisposable

open class AppViewModel(application: Application) : AndroidViewModel(application) {

    val context: Context
        get() = getApplication<Application>()

    val pageDao: PodcastRepository = DB.instance.podcastDao
    val bookmarkDao: EpisodeRepository = DB.instance.episodeDao

    val disposables = CompositeDisposable()

    fun getString(@StringRes stringRes: Int): String {
        return context.getString(stringRes)
    }

    /**
     * After this, any disposable added to the composite is disposed at once.
     */
    public override fun onCleared() {
        disposables.dispose()
    }
}
