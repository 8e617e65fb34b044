/*
 * Adds hooks to the base list for episode screens, and subclasses override the open callbacks for
 * refresh state, the empty state's action, opening in a browser and toolbar scrolling. The
 * registered holders wire episode rows and the empty row to these hooks. A scroll listener, added
 * after the base setup, forwards each scroll to updateToolbarTitle. setItems replaces the shared
 * items list and dispatches a DiffUtil result, so only changed rows rebind.
 */
package app.podcast.episodes

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.podcast.episodes.model.EpisodeItem
import app.viewmodel.BaseListFragment
import io.github.fensalio.pirate.module.common.holder.EmptyHolder
import io.github.fensalio.pirate.module.episode.holder.EpisodeHolder
import ui.binding.BindingBuilder

/**
 * A list of episodes under a custom toolbar: rows are diffed when replaced, and the empty state's
 * action refreshes.
 */
abstract class EpisodeListFragment : BaseListFragment() {

  /**
   * Another name for the base list's items: the same mutable list, not a copy.
   */
  val episodes get() = items

  val toolbarContainer: ViewGroup get() = toolbar

  /**
   * The cast needs a LinearLayoutManager or a subclass of it, such as GridLayoutManager, and
   * recyclerView must already be set.
   */
  val layoutManager: LinearLayoutManager get() = recyclerView.layoutManager as LinearLayoutManager

  /**
   * Called with the new state when the playing episode starts or stops.
   */
  open fun onRefreshChanged(refreshing: Boolean) {
  }

  /**
   * Called when the empty state's action is tapped.
   */
  open fun onRefreshStarted(title: String, subtitle: String, action: String?) {
  }

  /**
   * Does nothing unless overridden; onClickChevronRight reaches it with the tapped row's title.
   */
  open fun openInBrowser(title: String) {
  }

  open fun updateToolbarTitle(scrollX: Int, scrollY: Int) {
  }

  /**
   * An episode row is created: a sideways swipe holds pull to refresh off.
   */
  open fun onBindEpisode(holder: EpisodeHolder) {
    // The callback gets true while a row is being swiped, which disables pull to refresh, and
    // false when the swipe ends, which enables it again.
    holder.dismissCallback = { swipeRefresh.isEnabled = !it }
  }

  override fun onClickChevronRight(title: String) = openInBrowser(title)

  /**
   * These are added on top of the base holders; the empty row's action passes its title, subtitle
   * and action on to onRefreshStarted.
   */
  override fun registerHolders(builder: BindingBuilder): BindingBuilder = builder
    .register(EpisodeHolder::class.java) { onBindEpisode(it) }
    .register(EmptyHolder::class.java) { holder ->
      holder.onActionClick = { onRefreshStarted(it.title, it.subtitle, it.action) }
    }

  override fun onContentViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
    super.onContentViewCreated(view, savedInstanceState)
    // recyclerView exists only after the super call above. The listener passes the per-scroll
    // deltas dx and dy, not absolute offsets, even though the hook's parameters are named scrollX
    // and scrollY.
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = updateToolbarTitle(dx, dy)
    })
  }

  /**
   * Both checks use equals, so an edited row (say, a new play position) doesn't match its old self
   * and is reported as a removal plus an insertion, not as a change.
   */
  open fun calculateDiff(oldList: List<Any>, newList: List<Any>): DiffUtil.DiffResult {
    return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
      override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]
      override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]
      override fun getOldListSize() = oldList.size
      override fun getNewListSize() = newList.size
    })
  }

  protected fun areEpisodeContentsTheSame(old: EpisodeItem, new: EpisodeItem) = old == new

  fun setItems(newItems: List<Any>) {
    // The old rows are copied first, because items is cleared below and the diff must compare
    // against what the adapter still shows.
    val diff = calculateDiff(items.toList(), newItems)
    items.clear()
    items.addAll(newItems)
    // This is dispatched only after items holds the new rows, so the adapter reads the new data
    // when it rebinds.
    diff.dispatchUpdatesTo(adapter)
  }
}
