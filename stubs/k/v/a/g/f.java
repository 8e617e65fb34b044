// Stand-in for k.v.a.g.f, the obfuscated name of AndroidX SQLite's FrameworkSQLiteStatement: a
// statement compiled on Android's SQLiteDatabase.
package k.v.a.g;

import android.database.sqlite.SQLiteStatement;

public final class f implements k.v.a.f {
  private final SQLiteStatement delegate;

  public f(SQLiteStatement delegate) {
    this.delegate = delegate;
  }

  @Override
  public void a(int index) {
    delegate.bindNull(index);
  }

  @Override
  public void a(int index, long value) {
    delegate.bindLong(index, value);
  }

  @Override
  public void a(int index, String value) {
    delegate.bindString(index, value);
  }

  /** executeUpdateDelete: runs an UPDATE or DELETE and returns the rows changed. */
  public int a() {
    return delegate.executeUpdateDelete();
  }

  /** executeInsert: runs an INSERT and returns the new row id. */
  public long executeInsert() {
    return delegate.executeInsert();
  }
}
