// Stand-in for ExoPlayer's OkHttp extension (com.google.android.exoplayer2.ext.okhttp, not served
// with ExoPlayer 2.19.1): OkHttpDataSourceFactory. ExoPlayer's own HTTP data source does the work,
// with the same user agent; the call factory is not used.
package com.google.android.exoplayer2.ext.okhttp

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import okhttp3.Call

class OkHttpDataSourceFactory(callFactory: Call.Factory, private val userAgent: String) : DataSource.Factory {
  override fun createDataSource(): DataSource =
    DefaultHttpDataSource.Factory().setUserAgent(userAgent).createDataSource()
}
