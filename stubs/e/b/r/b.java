// Stand-in for e.b.r.b, the obfuscated name of RxJava 2's io.reactivex.functions.Consumer
// (accept is a). It is a real Consumer, so RxJava takes it as it is.
package e.b.r;

public interface b<T> extends io.reactivex.functions.Consumer<T> {
  void a(T t) throws Exception;

  @Override
  default void accept(T t) throws Exception {
    a(t);
  }
}
