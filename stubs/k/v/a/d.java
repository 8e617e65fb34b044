// Stand-in for k.v.a.d, the obfuscated name of AndroidX SQLite's SupportSQLiteProgram: binds the
// ? parameters of a statement (1-based).
package k.v.a;

public interface d {

  /** bindNull. */
  void a(int index);

  /** bindLong. */
  void a(int index, long value);

  /** bindString. */
  void a(int index, String value);
}
