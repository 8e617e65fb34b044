// Stand-in for Sentry's (1.x) SentryClientFactory, the factory type Sentry.init takes (see Sentry).
package io.sentry;

public abstract class SentryClientFactory {
}
