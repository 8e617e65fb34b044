// Stand-in for e.b.p.b, the obfuscated name of RxJava 2's io.reactivex.disposables.Disposable
// (dispose is a). It wraps a real Disposable and is one itself, so a CompositeDisposable takes it.
package e.b.p;

import io.reactivex.disposables.Disposable;

public final class b implements Disposable {
  private final Disposable disposable;

  public b(Disposable disposable) {
    this.disposable = disposable;
  }

  /** dispose(). */
  public void a() {
    disposable.dispose();
  }

  @Override
  public void dispose() {
    disposable.dispose();
  }

  @Override
  public boolean isDisposed() {
    return disposable.isDisposed();
  }
}
