// Stand-in for Sentry (1.x) crash reporting (io.sentry.Sentry), an outside service: nothing is
// sent; captured errors are logged locally.
package io.sentry;

import android.util.Log;

public final class Sentry {

    private Sentry() {
    }

    /** Nothing to connect to. */
    public static void init(String dsn, SentryClientFactory factory) {
        Log.i("Sentry", "crash reporting stays local");
    }

    public static void capture(Throwable throwable) {
        Log.e("Sentry", "captured", throwable);
    }
}
