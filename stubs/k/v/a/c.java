// Stand-in for k.v.a.c, the obfuscated name of AndroidX SQLite's SupportSQLiteOpenHelper, merged
// with its framework implementation: it opens the database file through Android's own
// SQLiteOpenHelper and hands creation and opening to the callback (Room's k.t.i_2).
package k.v.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class c {

  /** SupportSQLiteOpenHelper.Factory: the type of DatabaseConfiguration's factory field. */
  public interface Factory {
    c a(b configuration);
  }

  /** SupportSQLiteOpenHelper.Callback: what happens when the file is created or opened. */
  public abstract static class Callback {
    public final int version;

    protected Callback(int version) {
      this.version = version;
    }

    public abstract void onCreate(k.v.a.b db);

    public abstract void onOpen(k.v.a.b db);
  }

  /** SupportSQLiteOpenHelper.Configuration. */
  public static final class b {
    final Context context;
    final String name;
    final Callback callback;

    public b(Context context, String name, Callback callback) {
      this.context = context;
      this.name = name;
      this.callback = callback;
    }
  }

  private final SQLiteOpenHelper delegate;
  private k.v.a.g.a wrapper;

  public c(b configuration) {
    final Callback callback = configuration.callback;
    delegate = new SQLiteOpenHelper(configuration.context, configuration.name, null, callback.version) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        callback.onCreate(wrap(db));
      }

      // The schema has one version, so no upgrade can be asked for; Room fails the same way
      // when no migration is given.
      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion + " was required but not found.");
      }

      @Override
      public void onOpen(SQLiteDatabase db) {
        callback.onOpen(wrap(db));
      }
    };
  }

  /** getWritableDatabase: opens (and on first use creates) the database. */
  public k.v.a.b getWritableDatabase() {
    return wrap(delegate.getWritableDatabase());
  }

  private synchronized k.v.a.g.a wrap(SQLiteDatabase db) {
    if (wrapper == null || wrapper.e != db) {
      wrapper = new k.v.a.g.a(db);
    }
    return wrapper;
  }
}
