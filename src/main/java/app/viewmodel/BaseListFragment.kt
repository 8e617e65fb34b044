package app.viewmodel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.touch.BaseItemTouchCallback
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.common.holder.ActionBarHolder
import io.github.fensalio.pirate.module.common.holder.ChevronRightHolder
import io.github.fensalio.pirate.module.common.holder.HintHolder
import io.github.fensalio.pirate.module.common.holder.SpaceHolder
import ui.binding.BindingAdapter
import ui.binding.BindingBuilder

/**
 * A list under pull to refresh: subclasses fill items, register their holders and may let rows be
 * dragged.
 */
abstract class BaseListFragment : BaseContentFragment() {

  lateinit var swipeRefresh: SwipeRefreshLayout
  lateinit var recyclerView: RecyclerView
  lateinit var adapter: BindingAdapter
  val items = mutableListOf<Any>()

  open fun isSwipeRefreshEnabled() = true

  open fun onRefresh() {
  }

  /**
   * Called with the title of a tapped chevron row.
   */
  open fun onClickChevronRight(title: String) {
  }

  open fun registerHolders(builder: BindingBuilder): BindingBuilder = builder

  open fun createItemTouchCallback(context: Context) = BaseItemTouchCallback(context)

  /**
   * Called when a dragged row is dropped, after items took the new order.
   */
  open fun onItemsMoved() {
  }

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_list, container, false)
  }

  override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
    swipeRefresh = view.findViewById(R.id.swipe_refresh)
    swipeRefresh.isEnabled = isSwipeRefreshEnabled()
    swipeRefresh.setOnRefreshListener { onRefresh() }

    recyclerView = view.findViewById(R.id.recycler_view)
    recyclerView.layoutManager = LinearLayoutManager(requireContext())
    items.clear()
    val builder = BindingBuilder(items)
      .register(ActionBarHolder::class.java, null)
      .register(ChevronRightHolder::class.java) { holder ->
        holder.itemView.setOnClickListener { onClickChevronRight((holder as ChevronRightHolder).item.title) }
      }
      .register(HintHolder::class.java, null)
      .register(SpaceHolder::class.java, null)
    adapter = registerHolders(builder).build()
    recyclerView.adapter = adapter

    val callback = createItemTouchCallback(requireContext())
    callback.onMoved = { from, to ->
      items.add(to, items.removeAt(from))
      adapter.notifyItemMoved(from, to)
    }
    callback.onDropped = { onItemsMoved() }
    ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
  }
}

/**
 * Sets up a pushed list screen: its toolbar gets the back arrow.
 */
fun BaseListFragment.initContent() = setupToolbar()
