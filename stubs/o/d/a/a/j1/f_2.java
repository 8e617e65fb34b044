// Stand-in for o.d.a.a.j1.f_2, the obfuscated name of ExoPlayer's DefaultDownloadIndex: it reads
// the download manager's real index. a(id) is getDownload, a(states) is getDownloads and its
// cursor b (DownloadCursorImpl) gives each Download through a().
package o.d.a.a.j1;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;

import java.io.Closeable;
import java.io.IOException;

public final class f_2 implements u_2 {

    private final DownloadIndex index;

    public f_2(DownloadIndex index) {
        this.index = index;
    }

    public h a(String id) throws IOException {
        Download download = index.getDownload(id);
        return download == null ? null : new h(download);
    }

    public b a(int... states) throws IOException {
        return new b(index.getDownloads(states));
    }

    public static final class b implements Closeable {
        private final DownloadCursor cursor;

        b(DownloadCursor cursor) {
            this.cursor = cursor;
        }

        /** moveToNext. */
        public boolean moveToNext() {
            return cursor.moveToNext();
        }

        @Override
        public void close() {
            cursor.close();
        }

        /** getDownload. */
        public h a() {
            return new h(cursor.getDownload());
        }
    }
}
