// Stand-in for e.b.s.e.c.b, the obfuscated name of RxJava 2's
// io.reactivex.internal.operators.observable.ObservableCreate, here only as the holder of its
// CreateEmitter a (onNext is a(T), onComplete is c()), which wraps the real emitter.
package e.b.s.e.c;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public final class b {
  private b() {
  }

  public static final class a<T> implements ObservableEmitter<T> {
    private final ObservableEmitter<T> emitter;

    public a(ObservableEmitter<T> emitter) {
      this.emitter = emitter;
    }

    /** onNext. */
    public void a(T value) {
      emitter.onNext(value);
    }

    /** onComplete. */
    public void c() {
      emitter.onComplete();
    }

    @Override
    public void onNext(T value) {
      emitter.onNext(value);
    }

    @Override
    public void onError(Throwable error) {
      emitter.onError(error);
    }

    @Override
    public void onComplete() {
      emitter.onComplete();
    }

    @Override
    public void setDisposable(Disposable d) {
      emitter.setDisposable(d);
    }

    @Override
    public void setCancellable(Cancellable c) {
      emitter.setCancellable(c);
    }

    @Override
    public boolean isDisposed() {
      return emitter.isDisposed();
    }

    @Override
    public ObservableEmitter<T> serialize() {
      return emitter.serialize();
    }

    @Override
    public boolean tryOnError(Throwable t) {
      return emitter.tryOnError(t);
    }
  }
}
