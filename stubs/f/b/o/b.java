// Stand-in for f.b.o.b, the obfuscated name of RxJava 2's io.reactivex.disposables.Disposable
// (dispose is b). It is a real Disposable.
package f.b.o;

import io.reactivex.disposables.Disposable;

public interface b extends Disposable {

    default void b() {
        dispose();
    }

    /** Wraps a real Disposable. */
    static b of(Disposable disposable) {
        return new b() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        };
    }
}
