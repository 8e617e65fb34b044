// Stand-in for e.c.f.b, the obfuscated name of Sentry's AndroidSentryClientFactory (see e.c.b).
package e.c.f;

import android.content.Context;

public final class b {
    public b(Context context) {
    }
}
