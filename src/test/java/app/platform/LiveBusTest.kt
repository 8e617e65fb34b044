/*
 * Verifies that LiveBus lets go of a LifecycleOwner once its lifecycle reaches DESTROYED, or once
 * the owner is passed to unobserve. Each owner is created inside `released`, so only a
 * WeakReference to it outlives the helper. The test then requests garbage collection and expects
 * both references to be cleared.
 */
package app.platform

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveBusTest {

  private class Owner : LifecycleOwner {
    val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    override fun getLifecycle(): Lifecycle = registry
  }

  // Observes with an owner that then ends as given, and says whether the bus let the owner go.
  private fun released(end: (Owner) -> Unit): WeakReference<Owner> {
    val owner = Owner()
    LiveBus.observe(owner, String::class) { }
    end(owner)
    return WeakReference(owner)
  }

  @Test
  fun anOwnerThatIsDestroyedOrUnobservesIsLetGo() {
    val owners = listOf(released { it.registry.currentState = Lifecycle.State.DESTROYED }, released { LiveBus.unobserve(it) })
    // System.gc is only a request, so it is repeated up to ten times while any owner is still
    // reachable.
    repeat(10) { if (owners.any { it.get() != null }) System.gc() }
    owners.forEach { assertNull(it.get()) }
  }
}
