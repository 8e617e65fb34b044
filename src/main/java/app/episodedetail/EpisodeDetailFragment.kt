/*
 * Shows one episode, found by the guid in its arguments, with a header that scrolls with the show
 * notes and a download row whose text and dialog follow the download state. createArguments builds
 * the bundle, onCreate reads the guid back, and onContentViewCreated wires the toolbar, header and
 * web view, then registers download and player observers filtered by that guid. Both observers
 * replace the shared episode snapshot through copy and re-render from it, so events that arrive
 * while episode is still null change nothing. showDownloadDialog then picks a dialog from the
 * snapshot's download state.
 */
package app.episodedetail

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.download.DownloadService
import io.github.fensalio.pirate.app.service.PlayerService
import io.github.fensalio.pirate.module.common.widget.ShownotesWebView
import app.viewmodel.BaseContentFragment
import app.viewer.callback.ScrollToTopCallback
import app.podcast.episodes.model.EpisodeDetailItem
import app.episodedetail.text.EpisodeInfoFormatter
import app.playback.PlaybackViewModel
import app.download.DownloadViewModel
import app.view.ViewUtils
import com.google.android.exoplayer2.offline.Download
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ext.android.ui.context.util.dpToPx
import org.apache.commons.io.FileUtils
import kotlin.reflect.KClass

/**
 * Key shared by createArguments and onCreate; both must use it for the guid to round-trip through
 * the bundle.
 */
private val EXTRA_GUID = "extra_guid"

class EpisodeDetailFragment : BaseContentFragment(), ScrollToTopCallback {
    companion object {
        /**
         * The caller must set this bundle as the fragment's arguments, since onCreate reads the
         * guid from it and fails without it.
         */
        fun createArguments(guid: String): Bundle {
            val bundle = Bundle()
            bundle.putString(EXTRA_GUID, guid)
            return bundle
        }
    }

    /**
     * Set once in onCreate and then used to filter download and player events, request a player
     * event and load the episode.
     */
    lateinit var guid: String

    private lateinit var detailViewModel: DetailViewModel
    /**
     * Null until onContentViewCreated assigns it; internal, so other classes in this package can
     * read it.
     */
    internal var downloadViewModel: DownloadViewModel? = null

    /**
     * Latest episode snapshot, replaced with copies rather than changed in place; while it is
     * null, the observers' copy calls leave it null and nothing is rebound.
     */
    internal var episode: EpisodeDetailItem? = null
    /**
     * Menu item references are kept after inflation so their visibility can change later; all
     * start hidden in onContentViewCreated.
     */
    internal var inboxItem: MenuItem? = null
    private var playItem: MenuItem? = null
    private var pauseItem: MenuItem? = null

    /**
     * Kept so a second scroll-to-top request is ignored while one runs, and so onDestroyView can
     * cancel it.
     */
    private var scrollAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both !! throw if the fragment was created without the createArguments bundle or the
        // bundle has no guid.
        guid = arguments!!.getString(EXTRA_GUID)!!
    }

    override fun onCreateContentView(
            inflater: LayoutInflater, container: ViewGroup,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_episode_detail,
        container,
        false
    )

    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar()
        // Tapping the toolbar runs the same scroll-to-top animation as onScrollToTop.
        toolbar.setOnClickListener {
            animateScrollToTop()
        }

        toolbar.inflateMenu(R.menu.episode_detail)
        ViewUtils.tintMenuIcons(
            toolbar,
            R.color.icon_tint_active
        )
        // Menu clicks go to a listener that gets this fragment, so it can reach the internal
        // members above.
        toolbar.setOnMenuItemClickListener(EpisodeMenuItemClickListener(this))
        inboxItem = toolbar.getMenu().findItem(R.id.inbox)
        inboxItem?.isVisible = false
        playItem = toolbar.getMenu().findItem(R.id.play)
        playItem?.isVisible = false
        pauseItem = toolbar.getMenu().findItem(R.id.pause)
        pauseItem?.isVisible = false

        val webView = requireView().findViewById<ShownotesWebView>(R.id.webView)
        // Moves the header up by exactly the web view's scroll offset, so an offset of 120 gives
        // translationY -120; the toolbar title shows the episode title only once the offset is
        // above 0.
        webView.onScrollChangedCallback = { offset ->
            if (isAddedWithView()) {
                toolbar.title = if (offset > 0) episode?.episodeTitle else null
                val header = requireView().findViewById<LinearLayoutCompat>(R.id.header)
                header.translationY = -offset
            }
        }

        val header = requireView().findViewById<LinearLayoutCompat>(R.id.header)
        // On every layout pass the web content's top margin is reset to the header's current
        // height, so the notes still start below the header when its height changes, for example
        // when the subtitle text grows.
        header.viewTreeObserver.addOnGlobalLayoutListener {
            if (isAddedWithView()) {
                val webView = requireView().findViewById<ShownotesWebView>(R.id.webView)
                val header = requireView().findViewById<LinearLayoutCompat>(R.id.header)
                webView.setContentMarginTop(header.height)
            }
        }

        val space = requireView().findViewById<View>(R.id.space)
        // Spacer height is the theme's actionBarSize converted to pixels, or 56 dp when the
        // attribute does not resolve.
        space.layoutParams.height = hostContext().let { context ->
            val value = TypedValue()
            if (context.theme.resolveAttribute(R.attr.actionBarSize, value, true)) {
                TypedValue.complexToDimensionPixelSize(
                    value.data,
                    context.resources.displayMetrics
                )
            } else {
                context.dpToPx(
                    56F
                )
            }
        }
        // The height was set directly on layoutParams, so a layout request is needed for the new
        // height to apply.
        space.requestLayout()

        DownloadService.observeDownloads(this) { download ->
            if (TextUtils.equals(download.request.id, guid)) {
                // The copy keeps every other field of the snapshot and overwrites only the three
                // download fields.
                episode = episode?.copy(
                    downloadState = download.state,
                    contentLength = download.contentLength,
                    percentDownloaded = if (download.percentDownloaded > 0) download.percentDownloaded else 0F
                )
                episode?.let { item -> bindDownloadState(item) }
            }
        }
        PlayerService.observeEvents(this) { event ->
            if (TextUtils.equals(event.guid, guid)) {
                episode = episode?.copy(
                    duration = if (event.duration > 0) event.duration else episode?.duration ?: 0L,
                    playPosition = event.playPosition
                )
                episode?.let { updateSubtitle(it) }
                // Play and pause are always set to opposite visibility from the same isPlaying
                // result.
                playItem?.isVisible = !PlayerService.isPlaying(event)
                pauseItem?.isVisible = PlayerService.isPlaying(event)
            }
        }

        detailViewModel = getViewModel(DetailViewModel::class)
        // Only instantiated here; the instance is not used by this fragment.
        getViewModel(PlaybackViewModel::class)
        downloadViewModel = getViewModel(DownloadViewModel::class)

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        detailViewModel.episode().observe(viewLifecycleOwner, EpisodeObserver(this))
        // Any event sent back for this request reaches the PlayerService observer registered
        // above, which must already be in place.
        PlayerService.requestEvent(hostContext(), guid)
        detailViewModel.load(guid)
    }

    override fun onDestroyView() {
        // Cancelling stops further update callbacks, which would otherwise call requireView after
        // the view is gone and throw.
        scrollAnimator?.cancel()
        super.onDestroyView()
    }

    override fun onScrollToTop() {
        animateScrollToTop()
    }

    fun animateScrollToTop(){
        // Returns early so overlapping taps don't start competing animations.
        if (scrollAnimator?.isRunning == true) {
            return
        }

        val context = hostContext()
        val metrics = context.resources.displayMetrics
        val screenHeight = metrics.heightPixels

        val webView = requireView().findViewById<ShownotesWebView>(R.id.webView)
        // Beyond one screen height, scrollVerticallyTo is called with the screen height first. The
        // animation then starts from the scroll read again after that call.
        if (webView.getCurrentScrollY() > screenHeight) {
            webView.scrollVerticallyTo(screenHeight)
        }

        // Animates from the current scroll to 0 over 200 ms, decelerating, and passes each value
        // to webView.scrollVerticallyTo.
        scrollAnimator = ValueAnimator.ofInt(webView.getCurrentScrollY(), 0).apply {
            duration = 200L
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                val view = requireView().findViewById<ShownotesWebView>(R.id.webView)
                view.scrollVerticallyTo(animator.getAnimatedValue() as Int)
            }
            start()
        }
    }

    // Gives classes outside this fragment access to the base class navigation.
    fun openFragment(fragmentClass: KClass<out androidx.fragment.app.Fragment>, args: Bundle) {
        navigate(fragmentClass, args)
    }

    /**
     * Subtitle is built from duration, publish time and play position; the other arguments are
     * fixed values.
     */
    internal fun updateSubtitle(item: EpisodeDetailItem) {
        val subtitle = requireView().findViewById<MaterialTextView>(R.id.subtitle)
        subtitle.text = EpisodeInfoFormatter.format(
            context,
            item.duration,
            item.pubTime,
            false,
            item.playPosition,
            -1,
            0F
        )
    }

    // Download states: 0 queued, 1 stopped, 2 downloading, 3 completed, 4 failed, 7 restarting.
    internal fun bindDownloadState(item: EpisodeDetailItem) {
        // Any state not listed below gets the default label.
        val downloadLayout = requireView().findViewById<View>(R.id.downloadLayout)
        downloadLayout.findViewById<MaterialTextView>(R.id.title).text =
                when (item.downloadState) {
                    Download.STATE_QUEUED -> context?.getString(
                        R.string.download_state_queued
                    )
                    Download.STATE_DOWNLOADING -> context?.getString(
                        R.string.download_state_downloading
                    )
                    Download.STATE_STOPPED -> context?.getString(
                        R.string.download_state_stopped
                    )
                    Download.STATE_FAILED -> context?.getString(
                        R.string.download_state_failed
                    )
                    Download.STATE_COMPLETED -> context?.getString(
                        R.string.download_state_completed
                    )
                    Download.STATE_RESTARTING -> context?.getString(
                        R.string.download_state_restarting
                    )
                    else -> context?.getString(
                        R.string.download_state_default
                    )
                }
        val hint = downloadLayout.findViewById<MaterialTextView>(R.id.hint)
        // Shows only the size when progress can't be shown: negative percent, unknown content
        // length, or a state where a download can start. Otherwise shows progress, e.g. percent
        // 42.5, enclosureLength 0, contentLength 10485760 gives formatPercent(42.5) followed by "%
        // / 10 MB".
        if (item.percentDownloaded < 0 || item.contentLength <= 0 || DownloadService.canStartDownload(
                        item.downloadState
                )
        ) {
            // With no positive enclosure length there is no size to show, so the hint is hidden.
            if (item.enclosureLength > 0) {
                hint.text = FileUtils.byteCountToDisplaySize(
                    item.enclosureLength
                )
                hint.visibility = View.VISIBLE
            } else {
                hint.text = null
                hint.visibility = View.GONE
            }
        } else {
            val size = FileUtils.byteCountToDisplaySize(
                            if (item.enclosureLength > 0) item.enclosureLength else item.contentLength
                    )
            var text = EpisodeInfoFormatter.formatPercent(item.percentDownloaded) + "% / " + size
            // A completed download shows only the size, without the percentage.
            text = when (item.downloadState) {
                Download.STATE_COMPLETED ->
                    size
                else -> text
            }
            hint.text = text
            hint.visibility = View.VISIBLE
        }
        // The click handler is set again on each bind, so the dialog always sees the latest
        // snapshot.
        downloadLayout.setOnClickListener { showDownloadDialog(hostContext(), item) }
    }

    /**
     * If a download can start, a confirm dialog is shown; otherwise the dialog depends on the
     * state: completed asks to remove, stopped and failed offer continue or restart, and queued,
     * downloading and restarting offer stop. Any other state shows nothing.
     */
    fun showDownloadDialog(
            context: Context,
            item: EpisodeDetailItem
    ) {
        if (DownloadService.canStartDownload(item.downloadState)) {
            // The message includes the size only when the enclosure length is positive.
            val message = if (item.enclosureLength > 0) getString(
                R.string.download_dialog_message_cost_traffic,
                FileUtils.byteCountToDisplaySize(
                    item.enclosureLength
                )
            ) else getString(R.string.download_dialog_message_cost_unknown)
            val builder = MaterialAlertDialogBuilder(context, 0)
            builder.setTitle(R.string.download_dialog_title_start_download)
            builder.setMessage(message)
            builder.setCancelable(true)
            builder.setPositiveButton(
                R.string.dialog_button_confirm,
                StartDownloadClickListener(context, item)
            )
            builder.setNegativeButton(
                R.string.dialog_button_cancel,
                null
            )
            builder.show()
        } else {
            when (item.downloadState) {
                Download.STATE_COMPLETED -> {
                    val builder = MaterialAlertDialogBuilder(context, 0)
                    builder.setTitle(R.string.download_dialog_title_remove_download)
                    builder.setMessage(R.string.download_dialog_message_remove_alert)
                    builder.setCancelable(true)
                    builder.setPositiveButton(
                        R.string.dialog_button_confirm,
                        RemoveDownloadClickListener(context, item)
                    )
                    builder.setNegativeButton(
                        R.string.dialog_button_cancel,
                        null
                    )
                    builder.show()
                }
                Download.STATE_STOPPED -> {
                    val items = arrayOf<CharSequence>(
                        getString(R.string.download_dialog_item_continue),
                        getString(
                            R.string.download_dialog_item_cancel
                        )
                    )
                    val builder = MaterialAlertDialogBuilder(context, R.style.ContextMenuDialogTheme)
                    builder.setCancelable(true)
                    // Items are listed in this order, and the listener gets the position that was
                    // tapped.
                    builder.setItems(items, ContinueDownloadClickListener(context, item))
                    builder.show()
                }
                Download.STATE_QUEUED,
                Download.STATE_DOWNLOADING,
                Download.STATE_RESTARTING -> {
                    val items = arrayOf<CharSequence>(
                        getString(
                            R.string.download_dialog_item_stop
                        ), getString(
                            R.string.download_dialog_item_cancel
                        )
                    )
                    val builder = MaterialAlertDialogBuilder(context, R.style.ContextMenuDialogTheme)
                    builder.setCancelable(true)
                    builder.setItems(items, StopDownloadClickListener(context, item))
                    builder.show()
                }
                Download.STATE_FAILED -> {
                    val items = arrayOf<CharSequence>(
                        getString(R.string.download_dialog_item_restart), getString(
                            R.string.download_dialog_item_cancel
                        )
                    )
                    val builder = MaterialAlertDialogBuilder(context, R.style.ContextMenuDialogTheme)
                    builder.setCancelable(true)
                    // Failed uses the same listener as stopped, with restart at position 0 in
                    // place of continue.
                    builder.setItems(items, ContinueDownloadClickListener(context, item))
                    builder.show()
                }
            }
        }
    }
}
