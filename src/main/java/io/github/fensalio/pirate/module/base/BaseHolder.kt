package io.github.fensalio.pirate.module.base

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import pirate.app.main.core.base.activity.BaseActivity
import ui.binding.LifecycleViewHolder

/**
 * A list row: item is the bound model, and bind shows it.
 */
abstract class BaseHolder<T : Any>(view: View) : LifecycleViewHolder<T>(view) {

  @JvmField
  val rootView: View = view

  lateinit var item: T

  abstract fun bind(item: T)

  override fun onBind(model: T) {
    item = model
    bind(model)
  }

  /**
   * Opens a fragment on the hosting screen's stack.
   */
  fun navigateTo(fragment: KClass<out Fragment>, args: Bundle? = null) {
    (context as BaseActivity).getParentFragment()?.navigate(fragment, args)
  }

  fun resolveUrl(@StringRes id: Int): String = context.getString(id)
}
