// Stand-in for l.e.a.a.n1.x.b, the obfuscated name of ExoPlayer's Cache interface.
package l.e.a.a.n1.x

import com.google.android.exoplayer2.upstream.cache.Cache

interface b : Cache
