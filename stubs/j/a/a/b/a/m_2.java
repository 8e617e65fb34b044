// Stand-in for j.a.a.b.a.m_2, an obfuscated class into which the shrinker merged small static
// helpers (Room's CursorUtil, dp/px conversion, colours, a fragment check, a Kotlin default-argument
// bridge). Each member hands on to the library, Android API or app class it stands for.
package j.a.a.b.a;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.room.util.CursorUtil;

import app.feed.api.FeedService;
import e.b.Single;
import io.github.fensalio.pirate.api.pirate.model.Podcast;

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

  /**
   * Kotlin's fetch$default bridge of FeedService.fetch(feedUrl, since = 0): bit 2 of mask means
   * since takes its default. The podcast comes as a Single (a() is blockingGet).
   */
  public static Single<Podcast> a(FeedService service, String feedUrl, long since, int mask,
      Object unused) {
    return new Single<>(((mask & 2) != 0 ? service.fetch(feedUrl) : service.fetch(feedUrl, since))
        .singleOrError());
  }

  /** px to dp. */
  public static float d(Context context, int px) {
    return px / context.getResources().getDisplayMetrics().density;
  }
}
