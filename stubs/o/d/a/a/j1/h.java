// Stand-in for o.d.a.a.j1.h, the obfuscated name of ExoPlayer's Download: a snapshot of a real
// Download with its fields under their obfuscated names (a request, b state, e contentLength,
// h progress). The request's e is its id and g its uri; the progress's b is percentDownloaded.
package o.d.a.a.j1;

import android.net.Uri;

import com.google.android.exoplayer2.offline.Download;

public final class h {

    public final Request a;
    public final int b;
    public final long e;
    public final Progress h;

    public h(Download download) {
        a = new Request(download.request.id, download.request.uri);
        b = download.state;
        e = download.contentLength;
        h = new Progress(download.getPercentDownloaded());
    }

    /** DownloadRequest. */
    public static final class Request {
        public final String e;
        public final Uri g;

        Request(String id, Uri uri) {
            e = id;
            g = uri;
        }
    }

    /** DownloadProgress. */
    public static final class Progress {
        public final float b;

        Progress(float percentDownloaded) {
            b = percentDownloaded;
        }
    }
}
