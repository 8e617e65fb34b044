// Stand-in for e.b.i_2, the obfuscated name of RxJava 2's io.reactivex.ObservableOnSubscribe.
// e.b.g.a(i_2) hands it an e.b.s.e.c.b.a, the emitter the code casts to.
package e.b;

import io.reactivex.ObservableEmitter;

public interface i_2<T> {
  void a(ObservableEmitter<T> emitter) throws Exception;
}
