// Stand-in for f.b.f_2, the obfuscated name of RxJava 2's io.reactivex.Observable (N-build). It
// wraps a real Observable and hands each operator on to it; it is an ObservableSource, so flatMap
// takes it as it is.
package f.b;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

public final class f_2<T> implements ObservableSource<T> {

    private final Observable<T> observable;

    private f_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** interval. */
    public static f_2<Long> a(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        return new f_2<>(Observable.interval(initialDelay, period, unit, scheduler));
    }

    /** fromIterable. */
    public static <T> f_2<T> a(Iterable<? extends T> source) {
        return new f_2<>(Observable.fromIterable(source));
    }

    /** create. */
    public static <T> f_2<T> a(h<T> source) {
        return new f_2<>(Observable.create(source));
    }

    /** observeOn. */
    public f_2<T> a(Scheduler scheduler) {
        return new f_2<>(observable.observeOn(scheduler));
    }

    /** subscribeOn. */
    public f_2<T> b(Scheduler scheduler) {
        return new f_2<>(observable.subscribeOn(scheduler));
    }

    /** map. */
    public <R> f_2<R> b(f.b.q.c<? super T, ? extends R> mapper) {
        return new f_2<>(observable.map(mapper));
    }

    /** flatMap. */
    public <R> f_2<R> a(f.b.q.c<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return new f_2<>(observable.flatMap(mapper));
    }

    /** filter. */
    public f_2<T> a(f.b.q.d<? super T> predicate) {
        return new f_2<>(observable.filter(predicate));
    }

    /** subscribe(onNext, onError). */
    public f.b.o.b b(f.b.q.b<? super T> onNext, f.b.q.b<? super Throwable> onError) {
        return f.b.o.b.of(observable.subscribe(onNext, onError));
    }

    @Override
    public void subscribe(Observer<? super T> observer) {
        observable.subscribe(observer);
    }
}
