// Stand-in for o.e.a.g, an obfuscated class into which the shrinker merged small static helpers
// (N-build). The member the built code calls is Kotlin's lazy(initializer).
package o.e.a;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class g {

    private g() {
    }

    /** lazy(initializer). */
    public static <T> Lazy<T> a(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }
}
