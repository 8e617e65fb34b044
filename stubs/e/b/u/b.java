// Stand-in for e.b.u.b, the obfuscated name of RxJava 2's io.reactivex.schedulers.Schedulers.
// It hands out the real schedulers.
package e.b.u;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class b {
  private b() {
  }

  /** Schedulers.io(). */
  public static Scheduler b() {
    return Schedulers.io();
  }

  /** Schedulers.single(): the code uses it for its database writes, which then run in order. */
  public static Scheduler c() {
    return Schedulers.single();
  }
}
