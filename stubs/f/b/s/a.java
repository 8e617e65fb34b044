// Stand-in for f.b.s.a, the obfuscated name of RxJava 2's io.reactivex.schedulers.Schedulers:
// b_3 is COMPUTATION and c is IO.
package f.b.s;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a {

    public static final Scheduler b_3 = Schedulers.computation();
    public static final Scheduler c = Schedulers.io();

    private a() {
    }
}
