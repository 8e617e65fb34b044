// Stand-in for Sentry's (1.x) AndroidSentryClientFactory (see io.sentry.Sentry).
package io.sentry.android;

import android.content.Context;

import io.sentry.SentryClientFactory;

public class AndroidSentryClientFactory extends SentryClientFactory {
    public AndroidSentryClientFactory(Context context) {
    }
}
