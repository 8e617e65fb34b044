// Stand-in for m.a.a.b.a.m_2, an obfuscated class into which the shrinker merged small static
// helpers (N-build). The members the built code calls are ExoPlayer's Assertions.
package m.a.a.b.a;

import com.google.android.exoplayer2.util.Assertions;

public final class m_2 {

    private m_2() {
    }

    /** Assertions.checkNotNull. */
    public static <T> T b(T reference) {
        return Assertions.checkNotNull(reference);
    }

    /** Assertions.checkState. */
    public static void c(boolean expression) {
        Assertions.checkState(expression);
    }
}
