// Stand-in for j.a.a.b.a.m_2, an obfuscated class into which the shrinker merged small static
// helpers (Room's CursorUtil, dp/px conversion, colours, a fragment check). Each member hands on
// to the library or Android API it stands for.
package j.a.a.b.a;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.room.util.CursorUtil;

public final class m_2 {

  private m_2() {
  }

  /** Room's CursorUtil.getColumnIndexOrThrow. */
  public static int a(Cursor cursor, String column) {
    return CursorUtil.getColumnIndexOrThrow(cursor, column);
  }

  /** dp to px. */
  public static int a(Context context, float dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics());
  }

  /** ContextCompat.getColor. */
  public static int a(Context context, int colorRes) {
    return ContextCompat.getColor(context, colorRes);
  }

  /** Whether a fragment is still added and has its view (for async callbacks). */
  public static boolean a(Fragment fragment) {
    return fragment.isAdded() && fragment.getView() != null;
  }

  /** px to dp. */
  public static float d(Context context, int px) {
    return px / context.getResources().getDisplayMetrics().density;
  }
}
