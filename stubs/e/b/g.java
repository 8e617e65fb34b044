// Stand-in for e.b.g, the obfuscated name of RxJava 2's io.reactivex.Observable. It wraps a real
// Observable and is a real ObservableSource, so flatMap functions may return it, a real
// Observable or any other ObservableSource.
package e.b;

import e.b.r.b;
import e.b.r.c;
import e.b.r.d;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import java.util.List;

public final class g<T> implements ObservableSource<T> {
  private final Observable<T> observable;

  private g(Observable<T> observable) {
    this.observable = observable;
  }

  /** Observable.create; the source gets an e.b.s.e.c.b.a emitter. */
  public static <T> g<T> a(i_2<T> source) {
    return new g<>(Observable.create(emitter -> source.a(new e.b.s.e.c.b.a<>(emitter))));
  }

  /** Observable.fromIterable. */
  public static <T> g<T> a(Iterable<? extends T> items) {
    return new g<>(Observable.fromIterable(items));
  }

  /** Observable.empty(). */
  public static <T> g<T> h() {
    return new g<>(Observable.empty());
  }

  /** flatMap. */
  public <R> g<R> a(c<? super T, ? extends ObservableSource<? extends R>> mapper) {
    return new g<>(observable.flatMap(mapper));
  }

  /** filter. */
  public g<T> a(d<? super T> predicate) {
    return new g<>(observable.filter(predicate));
  }

  /** doOnNext. */
  public g<T> a(b<? super T> onNext) {
    return new g<>(observable.doOnNext(onNext));
  }

  /** onErrorResumeNext: on an error, go on with the given source (g.h(): end quietly). */
  public g<T> a(ObservableSource<? extends T> next) {
    return new g<>(observable.onErrorResumeNext(next));
  }

  /** map. */
  public <R> g<R> b(c<? super T, ? extends R> mapper) {
    return new g<>(observable.map(mapper));
  }

  /** distinct. */
  public g<T> b() {
    return new g<>(observable.distinct());
  }

  /** subscribeOn. */
  public g<T> b(Scheduler scheduler) {
    return new g<>(observable.subscribeOn(scheduler));
  }

  /** subscribe(onNext, onError). */
  public e.b.p.b a(b<? super T> onNext, b<? super Throwable> onError) {
    return new e.b.p.b(observable.subscribe(onNext, onError));
  }

  /** toList. */
  public Single<List<T>> f() {
    return new Single<>(observable.toList());
  }

  @Override
  public void subscribe(Observer<? super T> observer) {
    observable.subscribe(observer);
  }
}
