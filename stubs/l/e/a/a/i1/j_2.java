// Stand-in for l.e.a.a.i1.j_2, the obfuscated name of ExoPlayer's DownloadManager (final there,
// so this holds a real one and hands each call on to it). b is its download index; h
// (initialized) and m_3 (waiting for requirements) follow the manager through its listener.
package l.e.a.a.i1;

import android.content.Context;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

import o.d.a.a.j1.f_2;
import o.d.a.a.j1.u_2;

public class j_2 {
    public final DownloadManager manager;
    public final u_2 b;
    public boolean h;
    public boolean m_3;

    public j_2(Context context, DatabaseProvider provider, Cache cache, DataSource.Factory factory) {
        manager = new DownloadManager(context, provider, cache, factory, Runnable::run);
        b = new f_2(manager.getDownloadIndex());
        manager.addListener(new DownloadManager.Listener() {
            @Override
            public void onInitialized(DownloadManager downloadManager) {
                h = true;
            }

            @Override
            public void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean waiting) {
                m_3 = waiting;
            }
        });
    }

    /** setMaxParallelDownloads. */
    public void a(int maxParallelDownloads) {
        manager.setMaxParallelDownloads(maxParallelDownloads);
    }

    /** setDownloadsPaused: false is resumeDownloads. */
    public void a(boolean paused) {
        if (paused) {
            manager.pauseDownloads();
        } else {
            manager.resumeDownloads();
        }
    }
}
