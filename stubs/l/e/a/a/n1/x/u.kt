// Stand-in for l.e.a.a.n1.x.u, the obfuscated name of ExoPlayer's SimpleCache (final there, so
// this hands every call on to a real SimpleCache).
package l.e.a.a.n1.x

import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

class u(dir: File, evictor: CacheEvictor, provider: DatabaseProvider) :
  b, Cache by SimpleCache(dir, evictor, provider)
