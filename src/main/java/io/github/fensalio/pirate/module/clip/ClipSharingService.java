/*
 * Plays a clip bounded by clipStart and clipEnd in a service driven only by intent actions.
 * Companion builds those intents, and onStartCommand routes them to play, pause or stop. Play
 * stores the bounds and launches a ClipSharingTask in a coroutine scope cached as a service tag,
 * keeping the result in job. Player state callbacks either post a single "action_none" ClipInfo to
 * ActionBus or start a repeating ticker held in disposable. Pause, stop, destroy and
 * sendNoneAction all tear down job and disposable before doing their own work, so only one task
 * and one ticker exist at a time.
 */
package io.github.fensalio.pirate.module.clip;

import android.content.Context;
import android.content.Intent;

import com.microsoft.appcenter.crashes.Crashes;

import io.reactivex.functions.Consumer;

import pirate.app.main.core.base.service.BaseService;
import pirate.app.main.core.base.service.ServiceScope;
import pirate.app.main.core.bus.ActionBus;
import pirate.app.main.core.database.dao.ClipDao;
import pirate.app.main.core.module.clip.ClipInfo;
import pirate.app.main.core.module.clip.ClipSharingTask;

import f.b.o.b;

import io.github.fensalio.pirate.database.DB;

import java.util.concurrent.TimeUnit;

import l.a.b0;
import l.a.k0;
import l.a.n1;
import l.a.z0;

import o.d.a.a.a0;
import o.d.a.a.w0;
import o.e.a.g;

import q.n.f_2;
import q.p.b.l_2;

public final class ClipSharingService extends BaseService {
    public static final ClipSharingService.Companion Companion = new ClipSharingService.Companion();
    public z0 job;
    public b disposable;
    public long clipStart;
    public long clipEnd;
    public final ClipDao clipDao;

    public ClipSharingService() {
        // The DAO is fetched once from the DB singleton when the service is constructed.
        clipDao = DB.INSTANCE.clipDao();
    }

    @Override
    public void a(a0 exception) {
        // Forwards the exception into the ClipInfo that sendNoneAction posts, filling its
        // playWhenReady and playbackState arguments from getPlayer().g() and getPlayer().b().
        super.a(exception);
        sendNoneAction(getPlayer().g(), getPlayer().b(), exception);
    }

    public final void pauseOrStop(boolean stop) {
        // Subscribers learn of the pause or stop before teardown. The flag in the slot that
        // sendNoneAction fills with playWhenReady is always false here.
        ActionBus.post(new ClipInfo(
                stop ? "action_stop" : "action_pause",
                clipStart,
                clipEnd,
                false,
                getPlayer().b(),
                getCurrentPosition(),
                null
        ));

        if (job != null) {
            g.a(job, null, 1, null);
        }
        if (disposable != null) {
            disposable.b();
        }
        getPlayer().a(false);
        getPlayer().c(false);

        // A pause keeps the service alive so a later "action_play" intent can resume. Only a stop
        // ends it.
        if (stop) {
            stopSelf();
        }
    }

    @Override
    public void pauseClip() {
        // Pausing goes through an intent, so it takes the same onStartCommand path as an external
        // pause request.
        Companion.sendAction(this, "action_pause", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (job != null) {
            g.a(job, null, 1, null);
        }
        if (disposable != null) {
            disposable.b();
        }
        getPlayer().a(false);
        getPlayer().c(false);
        getPlayer().v();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing or empty action stops the service. START_STICKY is still returned on this
        // path.
        if (intent == null || intent.getAction() == null || intent.getAction().length() == 0) {
            stopSelf();
            return START_STICKY;
        }

        String guid = intent.getStringExtra("extra_guid");
        // Absent bounds default to 0 ms.
        long start = intent.getLongExtra("extra_clip_start", 0L);
        long end = intent.getLongExtra("extra_clip_end", 0L);

        switch (intent.getAction()) {
            case "action_pause":
                pauseOrStop(false);
                return START_STICKY;
            case "action_stop":
                pauseOrStop(true);
                return START_STICKY;
            case "action_play":
                // A play request without "extra_guid" throws NullPointerException.
                if (guid == null) {
                    throw new NullPointerException();
                }
                clipStart = start;
                clipEnd = end;

                if (job != null) {
                    g.a(job, null, 1, null);
                }
                // Reuse the coroutine scope kept by the service, creating it on first use
                b0 scope = (b0) getTag("io.github.fensalio.pirate.app.service.BaseService.JOB_KEY");
                if (scope == null) {
                    f_2 context = new n1(null).plus(k0.a().i());
                    scope = setTagIfAbsent("io.github.fensalio.pirate.app.service.BaseService.JOB_KEY", new ServiceScope(context));
                }
                // The task receives this service plus the guid and bounds read from this intent,
                // and is kept in job so the next play, pause, stop or destroy can act on it.
                job = g.a(scope, null, null, new ClipSharingTask(this, guid, start, end, null), 3, null);
                return START_STICKY;
            default:
                stopSelf();
                return START_STICKY;
        }
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // When BaseService.Companion.isPlaying reports not playing, one status update is posted
        // and no ticker is started.
        if (!BaseService.Companion.isPlaying(playWhenReady, playbackState, null)) {
            sendNoneAction(playWhenReady, playbackState, null);
            return;
        }

        // Any earlier ticker is disposed first, so repeated callbacks while playing never leave
        // two tickers posting.
        if (disposable != null) {
            disposable.b();
        }
        // Report the playback position every 200 ms while playing
        b ticker = f.b.f_2.a(0L, 200L, TimeUnit.MILLISECONDS, f.b.s.a.b_3)
                .a(f.b.n.a.a.a())
                .b(new f.b.q.b() {
                    @Override
                    public void a(Object value) {
                        ActionBus.post(new ClipInfo(
                                "action_none",
                                clipStart,
                                clipEnd,
                                getPlayer().g(),
                                getPlayer().b(),
                                getCurrentPosition(),
                                null
                        ));
                    }
                }, CrashReporter.INSTANCE);
        g.a(ticker, disposables);
        disposable = ticker;
    }

    public static final w0 playerOf(ClipSharingService service) {
        // Static accessor so code outside the class can reach the protected-style getPlayer() of a
        // given service.
        return service.getPlayer();
    }

    public final void sendNoneAction(boolean playWhenReady, int playbackState, a0 exception) {
        if (job != null) {
            g.a(job, null, 1, null);
        }
        if (disposable != null) {
            disposable.b();
        }

        ActionBus.post(new ClipInfo(
                "action_none",
                clipStart,
                clipEnd,
                playWhenReady,
                playbackState,
                getCurrentPosition(),
                exception
        ));
    }

    @Override
    public long getCurrentPosition() {
        // Positions are offset by the clip start: with clipStart 30000 and the base position 5000,
        // this reports 35000. Every ClipInfo posted here carries that offset value.
        return clipStart + super.getCurrentPosition();
    }

    public static final class Companion {
        private Companion() {
        }

        public final void startPlayback(Context context, String guid, long clipStart, long clipEnd) {
            Intent intent = new Intent(context, ClipSharingService.class);
            intent.setAction("action_play");
            intent.putExtra("extra_guid", guid);
            intent.putExtra("extra_clip_start", clipStart);
            intent.putExtra("extra_clip_end", clipEnd);
            // The guid and both bounds travel as extras that onStartCommand reads back under the
            // same keys.
            context.startService(intent);
        }

        public final void sendAction(Context context, String action, l_2 block) {
            Intent intent = new Intent(context, ClipSharingService.class);
            intent.setAction(action);
            if (block != null) {
                // The optional block receives the intent before it is sent, letting callers add
                // extras. pauseClip passes null.
                block.b(intent);
            }
            context.startService(intent);
        }
    }

    public static final class CrashReporter<T> implements Consumer {
        public static final CrashReporter INSTANCE = new CrashReporter<>();

        @Override
        public void accept(Object throwable) {
            // Each ticker error is reported through App Center Crashes. The cast requires the
            // value to be a Throwable.
            Crashes.trackError((Throwable) throwable);
        }
    }
}
