// Stand-in for k.t.b, the obfuscated name of AndroidX Room's EntityDeletionOrUpdateAdapter: a
// shared statement whose SQL deletes or updates one entity by its key.
package k.t;

public abstract class b<T> extends m_2 {

  public b(h database) {
    super(database);
  }
}
