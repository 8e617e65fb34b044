// Stand-in for App Center's Crashes (com.microsoft.appcenter.crashes), an outside crash-reporting
// service: errors are logged locally and nothing is sent.
package com.microsoft.appcenter.crashes;

import android.util.Log;

public final class Crashes {

    private Crashes() {
    }

    public static void trackError(Throwable throwable) {
        Log.e("Crashes", "tracked error", throwable);
    }
}
