// Stand-in for e.c.b, the obfuscated name of Sentry (1.x), an outside crash-reporting service:
// nothing is sent; captured errors are logged locally.
package e.c;

import android.util.Log;

public final class b {

    private b() {
    }

    /** Sentry.init(dsn, factory): nothing to connect to. */
    public static void a(String dsn, e.c.f.b factory) {
        Log.i("Sentry", "crash reporting stays local");
    }

    /** Sentry.capture(throwable). */
    public static void a(Throwable throwable) {
        Log.e("Sentry", "captured", throwable);
    }
}
