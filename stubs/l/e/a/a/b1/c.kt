// Stand-in for l.e.a.a.b1.c, the obfuscated name of ExoPlayer's ExoDatabaseProvider: the real
// StandaloneDatabaseProvider does the work.
package l.e.a.a.b1

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider

class c(context: Context) : StandaloneDatabaseProvider(context)
