/*
 * Sends every event through one shared LiveData, and each observer filters by class, so
 * subscribers of different types read the same stream. Observers are stored per owner and per
 * class, so unobserve can detach all of an owner's observers at once.
 */
package app.platform

import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import kotlin.reflect.KClass

import timber.log.Timber

/**
 * Typed LiveData event bus for lifecycle-aware cross-component messaging.
 */
@Suppress("UNCHECKED_CAST")
object LiveBus {

  private val events = MutableLiveData<Any>()
  private val observers  = mutableMapOf<LifecycleOwner, MutableMap<KClass<*>, Observer<Any>>>()

  fun post(event: Any) {
    Timber.d("LiveBus#post, $event")

    // On the main thread the value is delivered at once. postValue from other threads keeps only
    // the latest value if several arrive before the main thread runs.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
      events.value = event
    } else {
      events.postValue(event)
    }
  }

  fun <T : Any> observe(owner: LifecycleOwner, event: KClass<T>, action: (T) -> Unit) {
    val map = observers.getOrPut(owner) {
      // LiveData drops a destroyed owner's observers; the bus drops its entry with them.
      owner.lifecycle.addObserver(LifecycleEventObserver { _, e -> if (e == Lifecycle.Event.ON_DESTROY) observers.remove(owner) })
      mutableMapOf()
    }
    // If this class is already registered for this owner, its first observer and action are kept.
    val observer = map.getOrPut(event) { TypedObserver(event, action) }
    // Because the LiveData is shared, a new observer is handed the last event if that event
    // matches its class.
    events.observe(owner, observer)
  }

  fun unobserve(owner: LifecycleOwner) = observers.remove(owner)?.values?.forEach {
    events.removeObserver(it)
  }

  private class TypedObserver<T : Any>(
    private val event: KClass<T>,
    private val action: (T) -> Unit
  ) : Observer<Any> {
    override fun onChanged(t: Any) {
      if (event.java.isInstance(t)) {
        action(t as T)
      }
    }
  }
}
