// Stand-in for k.v.a.g.a, the obfuscated name of AndroidX SQLite's FrameworkSQLiteDatabase: a
// SupportSQLiteDatabase over Android's own SQLiteDatabase, held in field e (mDelegate).
package k.v.a.g;

import android.database.sqlite.SQLiteDatabase;

public final class a implements k.v.a.b {
  public final SQLiteDatabase e;

  public a(SQLiteDatabase delegate) {
    this.e = delegate;
  }
}
