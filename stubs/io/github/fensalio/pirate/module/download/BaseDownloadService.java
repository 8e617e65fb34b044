// Stand-in for ExoPlayer's DownloadService as this app's DownloadService extends it: the 2.11
// layout, whose fields the subclass reads. ExoPlayer 2.19's own DownloadService keeps them private,
// and its onCreate, which the subclass re-implements without calling it, would never run, so it
// can't be the base: this is a plain Service. Commands the app sends (add, remove, set stop reason)
// go to the real DownloadManager held by the shared DownloadManagerHelper; the helper tells the
// attached service of each change through onDownloadChanged and onDownloadRemoved, the 2.11 hooks.
package io.github.fensalio.pirate.module.download;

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

public abstract class BaseDownloadService extends Service {

    private static final String ACTION_ADD_DOWNLOAD =
            "com.google.android.exoplayer.downloadService.action.ADD_DOWNLOAD";
    private static final String ACTION_REMOVE_DOWNLOAD =
            "com.google.android.exoplayer.downloadService.action.REMOVE_DOWNLOAD";
    private static final String ACTION_SET_STOP_REASON =
            "com.google.android.exoplayer.downloadService.action.SET_STOP_REASON";

    public static final Helpers downloadManagerHelpers = new Helpers();

    public final ForegroundNotificationUpdater foregroundNotificationUpdater;
    public final String channelId;
    public final int channelNameResourceId;
    public final int channelDescriptionResourceId;
    public DownloadManager downloadManager;

    /**
     * Only 0 (no foreground notification) is handed on: the subclass gives no notification to
     * run in the foreground with.
     */
    protected BaseDownloadService(int foregroundNotificationId, long foregroundNotificationUpdateInterval) {
        if (foregroundNotificationId != 0) {
            throw new UnsupportedOperationException("foreground notification " + foregroundNotificationId);
        }
        foregroundNotificationUpdater = null;
        channelId = null;
        channelNameResourceId = 0;
        channelDescriptionResourceId = 0;
    }

    public static Intent getIntent(Context context, Class<? extends BaseDownloadService> clazz, String action, boolean foreground) {
        return new Intent(context, clazz).setAction(action).putExtra("foreground", foreground);
    }

    public static void startService(Context context, Intent intent, boolean foreground) {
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
            downloadManager.addDownload(request, stopReason);
        } else if (ACTION_REMOVE_DOWNLOAD.equals(action)) {
            downloadManager.removeDownload(contentId);
        } else if (ACTION_SET_STOP_REASON.equals(action)) {
            downloadManager.setStopReason(contentId, stopReason);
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
     * The helper map, read as downloadManagerHelpers[serviceClass] and written with an index. Its get
     * returns a platform type, as the subclass reads a helper it has just checked.
     */
    public static final class Helpers {
        private final HashMap<Class<? extends BaseDownloadService>, DownloadManagerHelper> helpers = new HashMap<>();

        public DownloadManagerHelper get(Class<? extends BaseDownloadService> serviceClass) {
            return helpers.get(serviceClass);
        }

        public void set(Class<? extends BaseDownloadService> serviceClass, DownloadManagerHelper helper) {
            helpers.put(serviceClass, helper);
        }
    }

    /**
     * None is made here (foregroundNotificationUpdater stays null), as there is no foreground
     * notification.
     */
    public static final class ForegroundNotificationUpdater {
        public Handler handler;
        public boolean periodicUpdatesStarted;
    }

    /**
     * Listens to the download manager and passes each change to the attached service.
     */
    public static final class DownloadManagerHelper implements DownloadManager.Listener {
        public final DownloadManager downloadManager;
        public final Scheduler scheduler;
        public BaseDownloadService downloadService;

        public DownloadManagerHelper(Context context, DownloadManager downloadManager, boolean foregroundAllowed,
                Scheduler scheduler, Class<? extends BaseDownloadService> serviceClass, Object unused) {
            this.downloadManager = downloadManager;
            this.scheduler = scheduler;
            downloadManager.addListener(this);
        }

        /** Run once the service is attached: it hears of every current download. */
        public void attachService(BaseDownloadService service) {
            for (Download download : downloadManager.getCurrentDownloads()) {
                service.onDownloadChanged(download);
            }
        }

        @Override
        public void onDownloadChanged(DownloadManager manager, Download download, Exception finalException) {
            if (downloadService != null) {
                downloadService.onDownloadChanged(download);
            }
        }

        @Override
        public void onDownloadRemoved(DownloadManager manager, Download download) {
            if (downloadService != null) {
                downloadService.onDownloadRemoved(download);
            }
        }
    }
}
