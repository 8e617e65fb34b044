package pirate.app.core.base.misc

import io.reactivex.functions.Consumer

import com.orhanobut.logger.Logger

/**
 * Errors that RxJava can't deliver (the subscriber is gone) are logged instead of crashing.
 */
object RxErrorHandler : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    Logger.e(throwable, "RxErrorHandler")
  }
}
