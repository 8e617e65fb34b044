/*
 * Checks that constructing a LifecycleViewHolder runs its subclass's nested InjectDelegateImpl
 * binder, which stores the view in bound.
 */
package ui.binding

import android.view.View
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LifecycleViewHolderTest {

  class Holder(view: View) : LifecycleViewHolder<String>(view) {
    /**
     * Set only by the binder. Reading it unset throws, so the test fails if binding never ran.
     */
    lateinit var bound: View

    override fun onBind(model: String) {
    }

    class InjectDelegateImpl : ViewBinder {
      override fun <SH : LifecycleViewHolder<*>> bind(holder: SH, view: View) {
        (holder as Holder).bound = view
      }
    }
  }

  @Test
  fun aNestedHolderGetsItsViewsBound() {
    val view = View(RuntimeEnvironment.getApplication())
    assertSame(view, Holder(view).bound)
  }
}
