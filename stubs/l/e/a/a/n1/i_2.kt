// Stand-in for l.e.a.a.n1.i_2, the obfuscated name of ExoPlayer's DataSource; a is its Factory.
package l.e.a.a.n1

import com.google.android.exoplayer2.upstream.DataSource

interface i_2 : DataSource {
  interface a : DataSource.Factory
}
