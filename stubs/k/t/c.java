// Stand-in for k.t.c, the obfuscated name of AndroidX Room's EntityInsertionAdapter: binds an
// entity to its INSERT statement and runs it.
package k.t;

public abstract class c<T> extends m_2 {

  public c(h database) {
    super(database);
  }

  /** bind. */
  public abstract void a(k.v.a.f stmt, T value);

  /** insert. */
  public final void a(T entity) {
    final k.v.a.f stmt = a();
    try {
      a(stmt, entity);
      ((k.v.a.g.f) stmt).executeInsert();
    } finally {
      a(stmt);
    }
  }

  /** insert, for each entity in turn. */
  public final void a(Iterable<? extends T> entities) {
    final k.v.a.f stmt = a();
    try {
      for (T entity : entities) {
        a(stmt, entity);
        ((k.v.a.g.f) stmt).executeInsert();
      }
    } finally {
      a(stmt);
    }
  }
}
