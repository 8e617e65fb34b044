package io.github.fensalio.pirate.module.clip;

import com.microsoft.appcenter.crashes.Crashes;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for the position ticker; each error is passed to App Center Crashes.trackError.
 */
public final class ClipSharingService$CrashReporter<T> implements Consumer {
    public static final ClipSharingService$CrashReporter INSTANCE = new ClipSharingService$CrashReporter<>();

    @Override
    public void accept(Object throwable) {
        Crashes.trackError((Throwable) throwable);
    }
}
