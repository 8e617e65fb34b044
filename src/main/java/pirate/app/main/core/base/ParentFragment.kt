/*
 * Works as a navigation container whose view is a bare FrameLayout. newInstance packs the first
 * fragment's class name and bundle, and onViewCreated reads them back to create that fragment.
 * Each later screen replaces the current one and is pushed on the child back stack.
 * handleBackPress consumes back only while that stack has entries, so the first fragment is never
 * popped and the key falls through to the caller.
 */
package pirate.app.main.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import io.github.fensalio.pirate.R
import kotlin.reflect.KClass
import pirate.app.main.core.module.navigation.back.HandleBackPress

/**
 * Hosts the first fragment and stacks every fragment opened after it; back pops the stack.
 */
class ParentFragment : Fragment(), HandleBackPress {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return FrameLayout(inflater.context).apply { id = R.id.parent_container }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Runs only on a fresh start; after recreation the child fragment manager restores its own
    // fragments, and adding again would stack a duplicate.
    if (savedInstanceState == null) {
      val arguments = requireArguments()
      val first = childFragmentManager.fragmentFactory.instantiate(
        requireContext().classLoader, arguments.getString(EXTRA_FIRST_FRAGMENT_CLASS_NAME)!!
      )
      first.arguments = arguments.getBundle(EXTRA_FIRST_FRAGMENT_BUNDLE)
      childFragmentManager.beginTransaction().add(R.id.parent_container, first).commit()
    }
  }

  fun navigate(fragmentClass: KClass<out Fragment>, args: Bundle?) {
    childFragmentManager.beginTransaction()
      .replace(R.id.parent_container, fragmentClass.java, args)
      .addToBackStack(null)
      .commit()
  }

  override fun handleBackPress(): Boolean {
    if (childFragmentManager.backStackEntryCount == 0) {
      return false
    }
    childFragmentManager.popBackStack()
    return true
  }

  companion object {
    private const val EXTRA_FIRST_FRAGMENT_CLASS_NAME = "extra_first_fragment_class_name"
    private const val EXTRA_FIRST_FRAGMENT_BUNDLE = "extra_first_fragment_bundle"

    @JvmStatic
    fun newInstance(firstFragmentClassName: String, firstFragmentBundle: Bundle?) = ParentFragment().apply {
      arguments = Bundle().apply {
        putString(EXTRA_FIRST_FRAGMENT_CLASS_NAME, firstFragmentClassName)
        putBundle(EXTRA_FIRST_FRAGMENT_BUNDLE, firstFragmentBundle)
      }
    }
  }
}
