// Stand-in for i.a.s1.b, the obfuscated name of kotlinx-coroutines' CoroutineScheduler; b_2 is
// its worker state enum, as the switch map i.a.s1.a indexes it.
package i.a.s1;

public final class b {

    private b() {
    }

    public enum b_2 {
        CPU_ACQUIRED, BLOCKING, PARKING, RETIRING, TERMINATED
    }
}
