// Stand-in for e.b.o.a.a, an obfuscated class into which the shrinker merged RxJava's plugins
// (c is the global error handler), RxKotlin's addTo and a percentage formatter.
package e.b.o.a

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

object a {
  /** RxJavaPlugins' error handler. */
  @JvmStatic
  var c: Consumer<in Throwable>?
    get() = RxJavaPlugins.getErrorHandler()
    set(value) = RxJavaPlugins.setErrorHandler(value)

  /** RxKotlin's Disposable.addTo(CompositeDisposable); a null disposable is left out. */
  @JvmStatic
  fun a(disposable: e.b.p.b?, composite: CompositeDisposable): e.b.p.b? {
    if (disposable != null) composite.add(disposable)
    return disposable
  }

  /** A percentage with one decimal, e.g. 42.5f gives "42.5" (the caller appends "%"). */
  @JvmStatic
  fun a(percent: Float): String = String.format("%.1f", percent)
}
