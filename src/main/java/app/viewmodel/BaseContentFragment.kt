/*
 * Wraps a subclass's view in a shared layout that has a toolbar. onCreateView inflates
 * fragment_content and adds the subclass's view to its content container. onViewCreated then binds
 * toolbar before calling onContentViewCreated with that subclass view, so toolbar can be used
 * inside onContentViewCreated but not earlier. navigate goes through the hosting BaseActivity's
 * getParentFragment and does nothing when that returns null.
 */
package app.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.github.fensalio.pirate.R
import kotlin.reflect.KClass
import pirate.app.main.core.base.activity.BaseActivity

/**
 * A fragment with a toolbar over its content view.
 */
abstract class BaseContentFragment : BaseFragment() {

  /**
   * Set in onViewCreated; reading it before then throws, because it is lateinit.
   */
  lateinit var toolbar: Toolbar

  abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View

  open fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_content, container, false)
    val content = view.findViewById<ViewGroup>(R.id.content)
    // The subclass view is inflated against content for its layout params and added here;
    // onViewCreated takes child 0, so content must have no children of its own in the layout.
    content.addView(onCreateContentView(inflater, content, savedInstanceState))
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    toolbar = view.findViewById(R.id.toolbar)
    // toolbar is assigned before this call, so subclasses may use it at once.
    onContentViewCreated(view.findViewById<ViewGroup>(R.id.content).getChildAt(0), savedInstanceState)
  }

  /**
   * Shows the back arrow, which dismisses this fragment.
   */
  fun setupToolbar() {
    toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
    toolbar.setNavigationOnClickListener { dismissFragment() }
  }

  /**
   * The host activity must be a BaseActivity, or the cast throws.
   */
  fun navigate(fragmentClass: KClass<out Fragment>, args: Bundle? = null) {
    (activity as BaseActivity).getParentFragment()?.navigate(fragmentClass, args)
  }
}
