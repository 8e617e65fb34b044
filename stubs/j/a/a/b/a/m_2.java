// Stand-in for j.a.a.b.a.m_2, an obfuscated class into which the shrinker merged small static
// helpers. The member the Room-generated DAO code calls is Room's CursorUtil.getColumnIndexOrThrow,
// which it hands on to.
package j.a.a.b.a;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class m_2 {

  private m_2() {
  }

  /** Room's CursorUtil.getColumnIndexOrThrow. */
  public static int a(Cursor cursor, String column) {
    return CursorUtil.getColumnIndexOrThrow(cursor, column);
  }
}
