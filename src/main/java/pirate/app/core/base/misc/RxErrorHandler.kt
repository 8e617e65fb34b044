package pirate.app.core.base.misc

import io.reactivex.functions.Consumer

import l.f.a.e_2

/**
 * Errors that RxJava can't deliver (the subscriber is gone) are logged instead of crashing.
 */
object RxErrorHandler : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    e_2.a.a(throwable, "RxErrorHandler")
  }
}
