/*
 * Shows the subscribed podcasts from PodcastListViewModel in a three-column grid whose rows can be
 * dragged into a new order. onViewCreated sets up the toolbar and the grid, then observes the view
 * model's items and fetches them with the saved list-mode preference. Each update replaces the
 * shared items list wholesale. Dragging goes through ActionBarMoveCallback, and on a drop
 * onItemsMoved sends the feed URLs back to the view model in their new order.
 */
package app.podcast.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.about.touch.ActionBarMoveCallback
import app.more.screens.MoreFragment
import app.platform.PreferencesHolder
import app.podcast.detail.PodcastListViewModel
import app.podcast.list.item.PodcastAlbumItem
import app.podcast.list.item.PodcastListItem
import app.shared.core.main.module.search.AddUrlDestination
import app.viewmodel.BaseListFragment
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.common.holder.EmptyHolder
import io.github.fensalio.pirate.module.podcast.holder.PodcastAlbumHolder
import io.github.fensalio.pirate.module.podcast.holder.PodcastListHolder
import ui.binding.BindingBuilder

/**
 * The home: subscribed podcasts as rows (list mode) or covers (album mode), dragged to reorder.
 */
class PodcastListFragment : BaseListFragment() {

  private lateinit var viewModel: PodcastListViewModel

  /**
   * Pull to refresh stays disabled from the moment the list is set up.
   */
  override fun isSwipeRefreshEnabled() = false

  /**
   * Neither podcast holder needs setup; the empty row's action opens the add-by-URL screen.
   */
  override fun registerHolders(builder: BindingBuilder): BindingBuilder = builder
    .register(PodcastListHolder::class.java, null)
    .register(PodcastAlbumHolder::class.java, null)
    .register(EmptyHolder::class.java) { it.onActionClick = { navigate(AddUrlDestination::class) } }

  /**
   * Replaces the base callback, whose canDropOver refuses every row.
   */
  override fun createItemTouchCallback(context: Context) = ActionBarMoveCallback(context)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The base setup runs first: it creates toolbar, recyclerView and adapter, and installs a
    // linear layout manager that the grid below replaces.
    super.onViewCreated(view, savedInstanceState)
    toolbar.setTitle(R.string.app_name)
    toolbar.inflateMenu(R.menu.podcast_list)
    // The menu item id isn't checked, so any menu item opens the More screen.
    toolbar.setOnMenuItemClickListener {
      navigate(MoreFragment::class)
      true
    }

    // Album covers share a row three at a time; every other row spans it.
    recyclerView.layoutManager = GridLayoutManager(requireContext(), ALBUM_SPAN).apply {
      // Span sizes are looked up by position in items, so they follow the list as it is replaced:
      // an album item takes 1 of the 3 columns, and any other row takes all 3.
      spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int) = if (items[position] is PodcastAlbumItem) 1 else ALBUM_SPAN
      }
    }

    viewModel = getViewModel(PodcastListViewModel::class)
    // Each emission replaces every row and redraws the whole list without diffing.
    viewModel.itemsLiveData.observe(viewLifecycleOwner, Observer {
      items.clear()
      items.addAll(it)
      adapter.notifyDataSetChanged()
    })
    // The list mode is read once here, false when unset; this fragment doesn't fetch again when
    // the preference changes.
    viewModel.fetch(PreferencesHolder.preferences.getBoolean("key_podcast_list_mode", false))
  }

  override fun onItemsMoved() {
    // Rows that are neither list nor album items, such as the empty row, are dropped, so the view
    // model gets only feed URLs in their on-screen order.
    viewModel.sortPodcasts(items.mapNotNull {
      when (it) {
        is PodcastListItem -> it.feedUrl
        is PodcastAlbumItem -> it.feedUrl
        else -> null
      }
    })
  }

  companion object {
    /**
     * The number of grid columns, and also the span of every non-album row.
     */
    private const val ALBUM_SPAN = 3
  }
}
