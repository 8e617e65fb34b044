// Stand-in for o.d.a.a.j1.o_2, the obfuscated name of ExoPlayer's DownloadService (2.11 layout).
// Its subclass re-implements onCreate and onDestroy without calling them here, so the real 2.19
// DownloadService (whose own onCreate would then never run) cannot be this base: it is a plain
// Service. Commands the app sends (add, remove, set stop reason) go to the real DownloadManager
// held by the shared helper b; the helper tells the attached service of each change through
// onDownloadChanged and onDownloadRemoved, the 2.11 hooks.
//   n    downloadManagerHelpers      e_3  foregroundNotificationUpdater (null: no foreground id)
//   f_4  channelId (null)            g_3/h_3  channel name/description resources (0)
//   i_2  downloadManager             a(...)   getIntent / startService
package o.d.a.a.j1;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.util.Util;

import java.util.HashMap;

public abstract class o_2 extends Service {

    private static final String ACTION_ADD_DOWNLOAD =
            "com.google.android.exoplayer.downloadService.action.ADD_DOWNLOAD";
    private static final String ACTION_REMOVE_DOWNLOAD =
            "com.google.android.exoplayer.downloadService.action.REMOVE_DOWNLOAD";
    private static final String ACTION_SET_STOP_REASON =
            "com.google.android.exoplayer.downloadService.action.SET_STOP_REASON";

    public static final Helpers n = new Helpers();

    public final Updater e_3;
    public final String f_4;
    public final int g_3;
    public final int h_3;
    public DownloadManager i_2;

    /**
     * Only 0 (no foreground notification) is handed on: the subclass gives no notification to
     * run in the foreground with.
     */
    protected o_2(int foregroundNotificationId, long foregroundNotificationUpdateInterval) {
        if (foregroundNotificationId != 0) {
            throw new UnsupportedOperationException("foreground notification " + foregroundNotificationId);
        }
        e_3 = null;
        f_4 = null;
        g_3 = 0;
        h_3 = 0;
    }

    /** getIntent. */
    public static Intent a(Context context, Class<? extends o_2> clazz, String action, boolean foreground) {
        return new Intent(context, clazz).setAction(action).putExtra("foreground", foreground);
    }

    /** startService. */
    public static void a(Context context, Intent intent, boolean foreground) {
        if (foreground) {
            Util.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        String contentId = intent == null ? null : intent.getStringExtra("content_id");
        int stopReason = intent == null ? Download.STOP_REASON_NONE
                : intent.getIntExtra("stop_reason", Download.STOP_REASON_NONE);
        if (ACTION_ADD_DOWNLOAD.equals(action)) {
            DownloadRequest request = intent.getParcelableExtra("download_request");
            i_2.addDownload(request, stopReason);
        } else if (ACTION_REMOVE_DOWNLOAD.equals(action)) {
            i_2.removeDownload(contentId);
        } else if (ACTION_SET_STOP_REASON.equals(action)) {
            i_2.setStopReason(contentId, stopReason);
        } else if (action != null) {
            Log.e("DownloadService", "Ignored unrecognized action: " + action);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called for each change of a download while this service is attached. */
    protected void onDownloadChanged(Download download) {
    }

    /** Called for each removed download while this service is attached. */
    protected void onDownloadRemoved(Download download) {
    }

    /**
     * The helper map, read as n[serviceClass] and written as n[serviceClass] = helper. Its get
     * returns a platform type, as the subclass reads a helper it has just checked.
     */
    public static final class Helpers {
        private final HashMap<Class<? extends o_2>, b> helpers = new HashMap<>();

        public b get(Class<? extends o_2> serviceClass) {
            return helpers.get(serviceClass);
        }

        public void set(Class<? extends o_2> serviceClass, b helper) {
            helpers.put(serviceClass, helper);
        }
    }

    /**
     * ForegroundNotificationUpdater: c is its handler, d whether periodic updates started. None is
     * made here (e_3 stays null), as there is no foreground notification.
     */
    public static final class Updater {
        public Handler c;
        public boolean d;
    }

    /**
     * DownloadManagerHelper: b is the download manager, d the scheduler, f the attached service.
     * It listens to the manager and passes each change to the attached service.
     */
    public static final class b implements DownloadManager.Listener {
        public final DownloadManager b;
        public final Scheduler d;
        public o_2 f;

        public b(Context context, DownloadManager downloadManager, boolean foregroundAllowed, Scheduler scheduler,
                Class<? extends o_2> serviceClass, Object unused) {
            b = downloadManager;
            d = scheduler;
            downloadManager.addListener(this);
        }

        /** Run once the service is attached: it hears of every current download. */
        public void a(o_2 service) {
            for (Download download : b.getCurrentDownloads()) {
                service.onDownloadChanged(download);
            }
        }

        @Override
        public void onDownloadChanged(DownloadManager manager, Download download, Exception finalException) {
            if (f != null) {
                f.onDownloadChanged(download);
            }
        }

        @Override
        public void onDownloadRemoved(DownloadManager manager, Download download) {
            if (f != null) {
                f.onDownloadRemoved(download);
            }
        }
    }
}
