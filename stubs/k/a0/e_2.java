// Stand-in for k.a0.e_2, the obfuscated name of AndroidX WorkManager's androidx.work.Data: c is
// Data.EMPTY.
package k.a0;

import androidx.work.Data;

public final class e_2 {
    public static final Data c = Data.EMPTY;

    private e_2() {
    }
}
