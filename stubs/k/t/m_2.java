// Stand-in for k.t.m_2, the obfuscated name of AndroidX Room's SharedSQLiteStatement: one
// compiled statement that callers acquire, bind, run and release.
package k.t;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class m_2 {
  /** mLock: set while the cached statement is in use. */
  public final AtomicBoolean a = new AtomicBoolean(false);
  /** mStmt: the cached statement. */
  public volatile k.v.a.f c;
  private final h database;

  public m_2(h database) {
    this.database = database;
  }

  /** createQuery. */
  protected abstract String c();

  /** acquire: the cached statement, or a fresh one while the cached one is in use. */
  public k.v.a.f a() {
    database.b();
    if (!a.compareAndSet(false, true)) {
      return database.compileStatement(c());
    }
    if (c == null) {
      c = database.compileStatement(c());
    }
    return c;
  }

  /** release. */
  public void a(k.v.a.d statement) {
    if (statement == c) {
      a.set(false);
    }
  }
}
