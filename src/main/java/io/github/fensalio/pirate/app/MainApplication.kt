/*
 * Sets up process-wide state when the app process starts: a static context handle, the saved
 * night-mode choice, logging, crash reporting and the RxJava error hook, then the media download
 * stack and the hourly background job. The download stack is built in a fixed order because each
 * piece takes the ones made before it: one database provider is shared by the cache and the
 * DownloadManager, and the manager fetches through the OkHttp data source factory into that cache.
 * The three lateinit fields are set only inside onCreate, so reading them before onCreate has run
 * throws.
 */
package io.github.fensalio.pirate.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import app.platform.PreferencesHolder
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.io.File
import java.util.concurrent.TimeUnit
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.orhanobut.logger.Logger
import io.reactivex.plugins.RxJavaPlugins
import io.sentry.Sentry
import io.sentry.android.AndroidSentryClientFactory
import pirate.app.core.base.misc.AppLogAdapter
import pirate.app.core.base.misc.RxErrorHandler
import app.platform.RetrofitFactory

class MainApplication : Application() {
  /**
   * Holds downloaded media under filesDir/download and, through the evictor given in onCreate,
   * keeps entries until they are removed explicitly.
   */
  lateinit var downloadCache: Cache
  lateinit var dataSourceFactory: DataSource.Factory
  lateinit var downloadManager: DownloadManager

  companion object {
    /**
     * Assigned the application object as the first step of onCreate, so other code can reach a
     * Context without one being passed in; it is unset until then.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var INSTANCE: Context
  }

  override fun onCreate() {
    super.onCreate()
    INSTANCE = this

    // The More screen's dark theme switch holds across starts
    if (PreferencesHolder.preferences.getBoolean("key_dark_theme_always", false)) {
      // Only forces night mode on; when the preference is false the default mode is left
      // unchanged.
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    // Register the log adapter
    Logger.addLogAdapter(AppLogAdapter())

    // Crash reporting
    Sentry.init("https://SENTRY_PUBLIC_KEY@sentry.io/SENTRY_PROJECT_ID", AndroidSentryClientFactory(this))

    // Global RxJava error handler
    RxJavaPlugins.setErrorHandler(RxErrorHandler)

    // The same provider goes to both the cache and the download manager, so their index data sits
    // in one database.
    val dbProvider = StandaloneDatabaseProvider(this)
    val downloadDir = File(filesDir, "download")
    // A no-op evictor never removes cache entries, so downloads stay until deleted.
    val evictor = NoOpCacheEvictor()
    downloadCache = SimpleCache(
      downloadDir,
      evictor,
      dbProvider
    )
    dataSourceFactory = OkHttpDataSourceFactory(
      RetrofitFactory.plainClient(),
      "Mozilla/5.0 (Linux; Android 8.0.0; SM-G930F Build/R16NW; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.157 Mobile Safari/537.36"
    )
    // Runnable::run as the executor runs each task directly on the thread that submits it instead
    // of on a pool.
    downloadManager = DownloadManager(
      this,
      dbProvider,
      downloadCache,
      dataSourceFactory,
      Runnable::run
    )
    // With one parallel download, queued downloads run one after another.
    downloadManager.maxParallelDownloads = 1

    // Applies to every WebView in the process, not only ones created later in this method.
    WebView.setWebContentsDebuggingEnabled(false)

    // Background refresh: MainWorker runs hourly, the first time an hour after the first start,
    // enqueued once however often the app starts. No manifest provider starts WorkManager here, so
    // the app does.
    if (!WorkManager.isInitialized()) {
      // WorkManager.initialize throws if WorkManager is already set up, which is why the
      // isInitialized check comes first.
      WorkManager.initialize(this, Configuration.Builder().build())
    }
    WorkManager.getInstance(this).enqueueUniquePeriodicWork("MainWorker", ExistingPeriodicWorkPolicy.KEEP,
      PeriodicWorkRequest.Builder(MainWorker::class.java, 1, TimeUnit.HOURS).setInitialDelay(1, TimeUnit.HOURS).build())
  }
}
