package app.podcast.detail

import android.app.Application
import androidx.lifecycle.LiveData
import app.common.item.EmptyItem
import app.viewer.item.HeaderItem
import app.podcast.list.item.PodcastAlbumItem
import app.podcast.list.item.PodcastListItem
import app.viewmodel.AppViewModel
import io.github.fensalio.pirate.R

/**
 * Builds the subscribed-podcast list and saves a new display order as sort indexes.
 */
class PodcastListViewModel(application: Application) : AppViewModel(application) {
    private val items = k.o.r_2<List<Any>>()

    val itemsLiveData: LiveData<List<Any>>
        get() = items

    private var s: e.b.p.b? = null
    private var sorting: e.b.p.b? = null

    fun fetch(isListMode: Boolean) {
        s?.a()

        s = e.b.b.a(Runnable {
            val pairs = pageDao.getSubscribedPodcasts()
            // A null extras result counts as empty, so every podcast is filtered out and the empty
            // state appears.
            val extras =  pageDao.getSubscribedPodcastExtras() ?: emptyList()

            // Extras are matched by feed URL; if several share one, the first wins.
            val params = pairs.map {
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

            // An empty result gets only the empty-state item, without the list header.
            if (list.isEmpty()) {
                items.a(listOf(buildEmptyState()))
            } else {
                val data = ArrayList<Any>()
                data.add(HeaderItem())
                data.addAll(list)
                items.a(data)
            }
        }).b(e.b.u.b.b())
                .a(e.b.r.a { }, e.b.r.b<Throwable> { e ->
                    l.f.a.e_2.a.a(e, "PodcastListViewModel#fetch")
                    // A failed load shows the same empty state as having no subscriptions.
                    items.a(listOf(buildEmptyState()))
                })

        e.b.o.a.a.a(s, disposables)
    }

    private fun buildEmptyState(): EmptyItem {
        return EmptyItem(
                getString(R.string.podcast_list_empty_title_no_podcasts_yet),
                getString(R.string.podcast_list_empty_subtitle_add_podcasts),
                getString(R.string.text_lets_go)
        )
    }

    fun sortPodcasts(feedUrlList: List<String>) {
        sorting?.a()

        sorting = e.b.b.a(Runnable {
            // Increasing sort indexes keep the order of the given feed URLs.
            var index = System.currentTimeMillis()
            val mapList = feedUrlList.map {
                pageDao.getExtra(it)
            }.filter {
                // Unknown feed URLs and extras with a subscribeTime (the sort index) of zero or less
                // (not subscribed) are left out and keep their index.
                it != null && it!!.subscribeTime > 0
            }.map {
                // Example: three URLs at time T get indexes T, T+1 and T+2.
                it!!.copy(subscribeTime = index++)
            }
            pageDao.insertPodcastExtras(mapList)
        }).b(e.b.u.b.c())
                .a(e.b.r.a { }, e.b.r.b<Throwable> { e ->
                    l.f.a.e_2.a.a(e, "PodcastListViewModel#sort")
                })

        e.b.o.a.a.a(sorting, disposables)
    }
}
