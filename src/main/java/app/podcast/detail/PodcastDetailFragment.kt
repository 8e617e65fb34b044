/*
 * Screen showing one podcast's header, notification toggle and episodes, built on
 * EpisodeListFragment. onCreate reads and normalizes the feed URL from the arguments, then
 * onViewCreated adds the toolbar, wires PodcastObserver, EpisodeUpdateObserver and the
 * subscription and loading observers to PodcastDetailViewModel, and starts the first fetch. Data
 * flows from the view model through those observers into podcast, the item list and the subscribe
 * button. Swipes on episodes go to DownloadViewModel's inbox, and the diff logic keeps list
 * updates incremental when a fetch replaces the items.
 */
package app.podcast.detail

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import io.github.fensalio.pirate.api.pirate.model.Podcast
import app.platform.BrowserLauncher
import app.platform.UrlUtils
import app.podcast.base.initAppViewModel
import app.podcast.detail.adapter.PodcastAdapter
import app.podcast.list.item.PodcastHeaderItem
import app.podcast.episodes.EpisodeListFragment
import app.podcast.episodes.model.EpisodeItem
import app.download.DownloadViewModel
import app.util.setTextColorRes
import app.touch.BaseItemTouchCallback
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.app.MainWorker
import io.github.fensalio.pirate.module.episode.holder.EpisodeHolder
import io.github.fensalio.pirate.module.podcast.holder.PodcastHeaderHolder
import io.github.fensalio.pirate.module.podcast.holder.PodcastNotificationHolder
import ui.binding.BindingBuilder

class PodcastDetailFragment : EpisodeListFragment() {

    /**
     * Set in onCreate from the arguments, so it is read only after that.
     */
    lateinit var feedUrl: String
    /**
     * Last non-null podcast kept by PodcastObserver; null until the first successful result.
     */
    var podcast: Podcast? = null

    /**
     * Shared with PodcastObserver, which calls checkSubscribe through it.
     */
    lateinit var detailViewModel: PodcastDetailViewModel
    private lateinit var inboxViewModel: DownloadViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created with newArguments; missing arguments or a missing key throw
        // here.
        feedUrl = arguments!!.getString(KEY_FEED_URL)!!
        feedUrl = UrlUtils.normalizeFeedUrl(feedUrl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated toolbar supplies subscribeButton and toolbarTitle, which the later lookups
        // by id rely on.
        LayoutInflater.from(toolbarContainer.context).inflate(R.layout.layout_toolbar_podcast_detail, toolbarContainer, true)

        initAppViewModel()
        // The click listener set here reads detailViewModel only when clicked, so it is fine that
        // the view model is assigned after this call.
        updateSubscribeButton(false)

        detailViewModel = getViewModel(PodcastDetailViewModel::class)
        inboxViewModel = getViewModel(DownloadViewModel::class)

        // observe changes
        detailViewModel.podcastResult.observe(viewLifecycleOwner, PodcastObserver(this))
        detailViewModel.notificationState.observe(viewLifecycleOwner, EpisodeUpdateObserver(this))
        detailViewModel.subscribed.observe(viewLifecycleOwner, Observer {
            updateSubscribeButton(it)
            // The button stays hidden until the subscription state is known.
            requireView().findViewById<MaterialTextView>(R.id.subscribeButton).isVisible = true
        })
        detailViewModel.loading.observe(viewLifecycleOwner, Observer {
            swipeRefresh.isRefreshing = it
        })

        // trigger fetch
        detailViewModel.fetch(feedUrl, false)

        // fetch again when the worker reports new episodes
        MainWorker.observeNewEpisodes(this) {
            // Refetch only when the worker found new episodes; a count of 0 causes no reload.
            if (it.newEpisodeCount > 0) {
                detailViewModel.fetch(feedUrl, false)
            }
        }
    }

    /**
     * The only fetch that passes true; the other three fetch calls pass false.
     */
    override fun onRefresh() {
        detailViewModel.fetch(feedUrl, true)
    }

    /**
     * When refreshing ends, fetch again with false; while refreshing starts, do nothing.
     */
    override fun onRefreshChanged(refreshing: Boolean) = if (!refreshing) {
        detailViewModel.fetch(feedUrl, false)
    } else { }

    override fun onRefreshStarted(title: String, subtitle: String, action: String?) {
        // Show the spinner at once, since onRefresh only starts the fetch and the loading observer
        // updates it later.
        swipeRefresh.isRefreshing = true
        onRefresh()
    }

    override fun openInBrowser(title: String) {
        // The URL is null until a podcast has loaded; BrowserLauncher receives it as is.
        BrowserLauncher.openUrl(requireContext(), podcast?.websiteUrl)
    }

    /**
     * The title is shown only once position 0 has scrolled off: a first visible position of 0
     * clears it, 3 shows the podcast title.
     */
    override fun updateToolbarTitle(scrollX: Int, scrollY: Int) {
        val firstItem = layoutManager.findFirstVisibleItemPosition()
        requireView().findViewById<MaterialTextView>(R.id.toolbarTitle).text = if (firstItem > 0) {
            podcast?.title
        } else {
            null
        }
    }

    /**
     * Sets the button's text, color and background for the given state and re-registers the click
     * handler each time. The handler captures this call's subscribed value and requests the
     * opposite, so a click while showing "subscribed" sends false.
     */
    fun updateSubscribeButton(subscribed: Boolean) {
        if (subscribed) {
            requireView().findViewById<MaterialTextView>(R.id.subscribeButton).setText(R.string.podcast_text_subscribed)
            requireView().findViewById<MaterialTextView>(R.id.subscribeButton).setTextColorRes(R.color.text_color_secondary)
            requireView().findViewById<MaterialTextView>(R.id.subscribeButton).setBackgroundResource(R.drawable.bg_subscribed)
        } else {
            requireView().findViewById<MaterialTextView>(R.id.subscribeButton).setText(R.string.podcast_text_subscribe)
            requireView().findViewById<MaterialTextView>(R.id.subscribeButton).setTextColorRes(R.color.text_color_highlight_white)
            requireView().findViewById<MaterialTextView>(R.id.subscribeButton).setBackgroundResource(R.drawable.bg_round_rect_blue)
        }
        requireView().findViewById<MaterialTextView>(R.id.subscribeButton).setOnClickListener {
            detailViewModel.updateSubscription(feedUrl, !subscribed)
        }
    }

    override fun onBindEpisode(holder: EpisodeHolder) {
        super.onBindEpisode(holder)
        holder.startView.setImageResource(R.drawable.ic_action_move_to_inbox)
        // The guid is added to the inbox first; the snackbar appears only if the fragment still
        // has a view.
        holder.menuCallback = { guid, _ ->
            inboxViewModel.addToInbox(guid)
            view?.let { view ->
                Snackbar.make(view, R.string.snackbar_message_add_to_inbox, Snackbar.LENGTH_LONG).apply {
                    // The action has no behavior of its own beyond the snackbar's dismissal.
                    setAction(R.string.snackbar_action_ok, EmptyClickListener)
                }.show()
            }
        }
    }

    override fun createItemTouchCallback(context: Context): BaseItemTouchCallback = PodcastAdapter(context)

    /**
     * Items are the same when two headers share a feedUrl or two episodes share a guid; any other
     * pairing falls back to equals. For example, a header whose title changed keeps its row but is
     * rebound.
     */
    override fun calculateDiff(oldList: List<Any>, newList: List<Any>): DiffUtil.DiffResult {
        val callback = object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                return if (oldItem is PodcastHeaderItem && newItem is PodcastHeaderItem) {
                    TextUtils.equals(oldItem.feedUrl, newItem.feedUrl)
                } else if (oldItem is EpisodeItem && newItem is EpisodeItem) {
                    TextUtils.equals(oldItem.guid, newItem.guid)
                } else {
                    oldItem == newItem
                }
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                return if (oldItem is PodcastHeaderItem && newItem is PodcastHeaderItem) {
                    // Every header field shown on screen is compared so that any edit triggers a
                    // rebind.
                    TextUtils.equals(oldItem.feedUrl, newItem.feedUrl) &&
                            TextUtils.equals(oldItem.title, newItem.title) &&
                            TextUtils.equals(oldItem.description, newItem.description) &&
                            TextUtils.equals(oldItem.author, newItem.author) &&
                            TextUtils.equals(oldItem.coverUrl, newItem.coverUrl) &&
                            TextUtils.equals(oldItem.websiteUrl, newItem.websiteUrl)
                } else if (oldItem is EpisodeItem && newItem is EpisodeItem) {
                    // Episode comparison is left to the base class so all episode lists share one
                    // rule.
                    areEpisodeContentsTheSame(oldItem, newItem)
                } else {
                    oldItem == newItem
                }
            }

            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newList.size
        }
        return DiffUtil.calculateDiff(callback)
    }

    override fun registerHolders(builder: BindingBuilder): BindingBuilder = super.registerHolders(builder).apply {
        // Headers need no extra setup after creation.
        register(PodcastHeaderHolder::class.java, null)
        // Each notification holder sends its toggle state with this screen's feed URL.
        register(PodcastNotificationHolder::class.java) { holder ->
            (holder as PodcastNotificationHolder).onCheckedChange = {
                detailViewModel.updateNotification(feedUrl, it)
            }
        }
    }

    companion object {

        private const val KEY_FEED_URL = "extra_feed_url"

        /**
         * Builds the arguments that onCreate requires; the URL is stored as given and normalized
         * only on read.
         */
        fun newArguments(feedUrl: String) = Bundle().apply {
            putString(KEY_FEED_URL, feedUrl)
        }

    }

}
