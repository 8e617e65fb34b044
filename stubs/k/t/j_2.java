// Stand-in for k.t.j_2, the obfuscated name of AndroidX Room's RoomSQLiteQuery: a query's SQL and
// its arguments, bound when k.t.h runs it.
package k.t;

import android.database.sqlite.SQLiteProgram;

public final class j_2 {
  final String sql;
  private final Object[] args;

  private j_2(String sql, int argCount) {
    this.sql = sql;
    this.args = new Object[argCount];
  }

  /** acquire. */
  public static j_2 a(String sql, int argCount) {
    return new j_2(sql, argCount);
  }

  /** bindNull. */
  public void a(int index) {
    args[index - 1] = null;
  }

  /** bindString. */
  public void a(int index, String value) {
    args[index - 1] = value;
  }

  /** release: Room returns the query to a pool; there is none here. */
  public void b() {
  }

  void bindTo(SQLiteProgram program) {
    for (int i = 0; i < args.length; i++) {
      if (args[i] == null) {
        program.bindNull(i + 1);
      } else {
        program.bindString(i + 1, (String) args[i]);
      }
    }
  }
}
