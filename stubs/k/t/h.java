// Stand-in for k.t.h, the obfuscated name of AndroidX Room's RoomDatabase. It opens the database
// through the open helper that the generated subclass (DB_Impl) builds, and runs queries,
// statements and transactions on Android's own SQLiteDatabase.
package k.t;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;
import android.os.Looper;

import java.util.List;

public abstract class h {

  /** RoomDatabase.Callback: the element type of g. */
  public abstract static class Callback {
    /** onCreate. */
    public void a() {
    }

    /** onOpen. */
    public void a(k.v.a.b db) {
    }

    /** onDestructiveMigration. */
    public void b() {
    }
  }

  /** mDatabase: the open database, set by the open callback. */
  protected volatile k.v.a.b a_4;
  /** mCallbacks: none are registered in this app, so it stays null. */
  protected List<Callback> g;
  private k.v.a.c openHelper;

  /** createInvalidationTracker. */
  public abstract f d();

  /** createOpenHelper. */
  public abstract k.v.a.c a(a config);

  /** RoomDatabase.init: builds the open helper; the file is opened on first use. */
  public void init(a config) {
    d();
    openHelper = a(config);
  }

  /** internalInitInvalidationTracker: no table is observed in this app, so nothing to set up. */
  protected void a(k.v.a.b db) {
  }

  /** assertNotMainThread. */
  public void b() {
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
    }
  }

  /** beginTransaction. */
  public void c() {
    database().beginTransaction();
  }

  /** setTransactionSuccessful. */
  public void k() {
    database().setTransactionSuccessful();
  }

  /** endTransaction. */
  public void e() {
    database().endTransaction();
  }

  /** compileStatement, for k.t.m_2. */
  k.v.a.f compileStatement(String sql) {
    return new k.v.a.g.f(database().compileStatement(sql));
  }

  /** query, for k.t.p.b: binds the query's arguments as Room's framework database does. */
  public Cursor query(final j_2 query, CancellationSignal signal) {
    return database().rawQueryWithFactory((db, driver, editTable, program) -> {
      query.bindTo(program);
      return new SQLiteCursor(driver, editTable, program);
    }, query.sql, new String[0], null, signal);
  }

  private SQLiteDatabase database() {
    return ((k.v.a.g.a) openHelper.getWritableDatabase()).e;
  }
}
