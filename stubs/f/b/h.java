// Stand-in for f.b.h, the obfuscated name of RxJava 2's io.reactivex.ObservableOnSubscribe
// (subscribe is a). Its emitter's onNext and onComplete are a(T) and a(); Emitter hands them on to
// the real ObservableEmitter.
package f.b;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public interface h<T> extends ObservableOnSubscribe<T> {

    void a(Emitter<T> emitter) throws Exception;

    @Override
    default void subscribe(ObservableEmitter<T> emitter) throws Exception {
        a(new Emitter<>(emitter));
    }

    final class Emitter<T> {
        private final ObservableEmitter<T> emitter;

        Emitter(ObservableEmitter<T> emitter) {
            this.emitter = emitter;
        }

        /** onNext. */
        public void a(T value) {
            emitter.onNext(value);
        }

        /** onComplete. */
        public void a() {
            emitter.onComplete();
        }
    }
}
