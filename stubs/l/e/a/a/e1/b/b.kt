// Stand-in for l.e.a.a.e1.b.b, the obfuscated name of ExoPlayer's OkHttpDataSourceFactory. The
// OkHttp extension is not served, so ExoPlayer's own HTTP data source does the work, with the
// same user agent; the call factory is not used.
package l.e.a.a.e1.b

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import l.e.a.a.n1.i_2
import okhttp3.Call

class b(callFactory: Call.Factory, private val userAgent: String) : i_2.a {
  override fun createDataSource(): DataSource =
    DefaultHttpDataSource.Factory().setUserAgent(userAgent).createDataSource()
}
