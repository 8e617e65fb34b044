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
}
