// Stand-in for l.e.a.a.i1.j_2, the obfuscated name of ExoPlayer's DownloadManager (final there,
// so this holds a real one and hands each call on to it).
package l.e.a.a.i1;

import android.content.Context;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

public class j_2 {
    public final DownloadManager manager;

    public j_2(Context context, DatabaseProvider provider, Cache cache, DataSource.Factory factory) {
        manager = new DownloadManager(context, provider, cache, factory, Runnable::run);
    }

    /** setMaxParallelDownloads. */
    public void a(int maxParallelDownloads) {
        manager.setMaxParallelDownloads(maxParallelDownloads);
    }
}
