// Stand-in for e.b.b, the obfuscated name of RxJava 2's io.reactivex.Completable. It wraps a
// real Completable.
package e.b;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

public final class b {
  private final Completable completable;

  private b(Completable completable) {
    this.completable = completable;
  }

  /** Completable.fromRunnable. */
  public static b a(Runnable runnable) {
    return new b(Completable.fromRunnable(runnable));
  }

  /** subscribeOn. */
  public b b(Scheduler scheduler) {
    return new b(completable.subscribeOn(scheduler));
  }

  /** subscribe(onComplete, onError). */
  public e.b.p.b a(e.b.r.a onComplete, e.b.r.b<? super Throwable> onError) {
    return new e.b.p.b(completable.subscribe(onComplete, onError));
  }
}
