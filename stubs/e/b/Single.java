// Stand-in for RxJava 2's io.reactivex.Single as the K-build's code sees it (its obfuscated name
// never appears: it is what the FeedService bridge in j.a.a.b.a.m_2 returns).
// subscribeOn is b, blockingGet is a. It wraps a real Single.
package e.b;

import io.reactivex.Scheduler;

public final class Single<T> {
  private final io.reactivex.Single<T> single;

  public Single(io.reactivex.Single<T> single) {
    this.single = single;
  }

  /** subscribeOn. */
  public Single<T> b(Scheduler scheduler) {
    return new Single<>(single.subscribeOn(scheduler));
  }

  /** blockingGet. */
  public T a() {
    return single.blockingGet();
  }
}
