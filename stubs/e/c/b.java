// Stand-in for e.c.b, the obfuscated name of Sentry (1.x); a is Sentry.capture, and the real name's
// stand-in io.sentry.Sentry does the work.
package e.c;

import io.sentry.Sentry;

public final class b {

    private b() {
    }

    /** Sentry.capture(throwable). */
    public static void a(Throwable throwable) {
        Sentry.capture(throwable);
    }
}
