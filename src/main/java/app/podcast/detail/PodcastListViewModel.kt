/*
 * Builds the podcast list for the screen and saves an order the user chooses. fetch reads
 * subscribed podcasts and their extra records from pageDao on the io scheduler and pairs them by
 * feedUrl. It orders them by subscribeTime, then posts either a header followed by list or album
 * items, or a single empty-state item. sortPodcasts rewrites subscribeTime in the given order,
 * which the next fetch then uses. Each job keeps its Disposable so that a new call disposes the
 * previous one first.
 */
package app.podcast.detail

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.item.EmptyItem
import app.viewer.item.HeaderItem
import app.podcast.list.item.PodcastAlbumItem
import app.podcast.list.item.PodcastListItem
import app.viewmodel.AppViewModel
import io.github.fensalio.pirate.R
import com.orhanobut.logger.Logger
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class PodcastListViewModel(application: Application) : AppViewModel(application) {
    private val items = MutableLiveData<List<Any>>()

    val itemsLiveData: LiveData<List<Any>>
        get() = items

    private var fetching: Disposable? = null
    private var sorting: Disposable? = null

    /**
     * isListMode picks the full PodcastListItem row; otherwise the smaller PodcastAlbumItem tile
     * with only cover and unread count is built.
     */
    fun fetch(isListMode: Boolean) {
        fetching?.dispose()

        fetching = Completable.fromRunnable(Runnable {
            val pairs = pageDao.getSubscribedPodcasts()
            val extras =  pageDao.getSubscribedPodcastExtras() ?: emptyList()

            val params = pairs.map {
                // Each podcast is paired with the first extra whose feedUrl matches, or with null
                // when none matches. Those null pairs are dropped by the filter below.
                Pair(it, extras.firstOrNull{ e ->  it.feedUrl == e.feedUrl })
            }

            // Only podcasts that have an extra record are shown, ordered by their sort index.
            val list = params.filter {
                it.second != null
            }.sortedWith(Comparator { o1, o2 ->
                compareValues(o1.second!!.subscribeTime, o2.second!!.subscribeTime)
            }).map {
                val podcast = it.first
                val extra = it.second!!

                if (isListMode) {
                    PodcastListItem(
                            podcast.feedUrl,
                            podcast.coverUrl,
                            podcast.title,
                            podcast.author,
                            podcast.websiteUrl,
                            extra.unreadCount
                    )
                } else {
                    PodcastAlbumItem(
                            podcast.feedUrl,
                            podcast.coverUrl,
                            extra.unreadCount
                    )
                }
            }

            // An empty result shows only the empty-state item, with no HeaderItem before it;
            // otherwise the HeaderItem always comes first.
            if (list.isEmpty()) {
                items.postValue(listOf(buildEmptyState()))
            } else {
                val data = ArrayList<Any>()
                data.add(HeaderItem())
                data.addAll(list)
                items.postValue(data)
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(Action { }, Consumer<Throwable> { e ->
                    Logger.e(e, "PodcastListViewModel#fetch")
                    // A failed read shows the same empty state as having no subscriptions.
                    items.postValue(listOf(buildEmptyState()))
                })

        // Added to the inherited disposables so it is disposed along with the other jobs held
        // there.
        fetching?.addTo(disposables)
    }

    private fun buildEmptyState(): EmptyItem {
        return EmptyItem(
                getString(R.string.podcast_list_empty_title_no_podcasts_yet),
                getString(R.string.podcast_list_empty_subtitle_add_podcasts),
                getString(R.string.text_lets_go)
        )
    }

    fun sortPodcasts(feedUrlList: List<String>) {
        sorting?.dispose()

        // Schedulers.single runs work on one shared thread, so sort writes run one after another.
        sorting = Completable.fromRunnable(Runnable {
            // Increasing sort indexes keep the order of the given feed URLs.
            var index = System.currentTimeMillis()
            val mapList = feedUrlList.map {
                pageDao.getExtra(it)
            }.filter {
                // Unknown feed URLs and extras with a subscribeTime (the sort index) of zero or less
                // (not subscribed) are left out and keep their index.
                it != null && it.subscribeTime > 0
            }.map {
                // index++ hands out consecutive values in list order. For [a, b, c] with b unknown
                // and start time t, a gets t and c gets t + 1.
                it!!.copy(subscribeTime = index++)
            }
            // Writes the re-indexed extras back so the next fetch orders podcasts by the new
            // subscribeTime.
            pageDao.insertPodcastExtras(mapList)
        }).subscribeOn(Schedulers.single())
                .subscribe(Action { }, Consumer<Throwable> { e ->
                    Logger.e(e, "PodcastListViewModel#sort")
                })

        sorting?.addTo(disposables)
    }
}
