// Stand-in for l.e.a.a.n1.x.s, the obfuscated name of ExoPlayer's NoOpCacheEvictor (final there,
// so this hands every call on to one).
package l.e.a.a.n1.x

import com.google.android.exoplayer2.upstream.cache.CacheEvictor
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor

class s : CacheEvictor by NoOpCacheEvictor()
