// Stand-in for u.a.a.a.b, the obfuscated name of commons-io's FileUtils (N-build; a is
// byteCountToDisplaySize).
package u.a.a.a;

import org.apache.commons.io.FileUtils;

public final class b {

    private b() {
    }

    public static String a(long size) {
        return FileUtils.byteCountToDisplaySize(size);
    }
}
