// Stand-in for l.f.a.e, a second obfuscated name of orhanobut's Logger: its printer a is the same
// one as l.f.a.e_2's.
package l.f.a;

public final class e {
    public static final e_2.LoggerPrinter a = e_2.a;

    private e() {
    }
}
