package pirate.app.core.base.misc

import com.orhanobut.logger.AndroidLogAdapter

import io.github.fensalio.pirate.BuildConfig

/**
 * Logs to logcat in debug builds only.
 */
class AppLogAdapter : AndroidLogAdapter() {
  override fun isLoggable(priority: Int, tag: String?): Boolean = BuildConfig.DEBUG
}
