// Stand-in for o.d.a.a.p1.c0, the obfuscated name of ExoPlayer's Util (a_4 is SDK_INT).
package o.d.a.a.p1;

import com.google.android.exoplayer2.util.Util;

public final class c0 {

    public static final int a_4 = Util.SDK_INT;

    private c0() {
    }
}
