// Stand-in for k.t.p.b, the obfuscated name of AndroidX Room's DBUtil.
package k.t.p;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;

import k.t.h;
import k.t.j_2;

public final class b {

  private b() {
  }

  /** query; maybeCopy is ignored (Room's cursor copy is for old Android versions). */
  public static Cursor a(h db, j_2 query, boolean maybeCopy, CancellationSignal signal) {
    return db.query(query, signal);
  }

  /** dropFtsSyncTriggers: drops Room's FTS content-sync triggers, re-created after a migration. */
  public static void a(k.v.a.b db) {
    SQLiteDatabase database = ((k.v.a.g.a) db).e;
    List<String> triggers = new ArrayList<>();
    try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'trigger'", null)) {
      while (cursor.moveToNext()) {
        triggers.add(cursor.getString(0));
      }
    }
    for (String trigger : triggers) {
      if (trigger.startsWith("room_fts_content_sync_")) {
        database.execSQL("DROP TRIGGER IF EXISTS " + trigger);
      }
    }
  }
}
