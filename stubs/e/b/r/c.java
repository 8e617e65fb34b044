// Stand-in for e.b.r.c, the obfuscated name of RxJava 2's io.reactivex.functions.Function
// (apply is a). It is a real Function, so RxJava takes it as it is.
package e.b.r;

public interface c<T, R> extends io.reactivex.functions.Function<T, R> {
  R a(T t) throws Exception;

  @Override
  default R apply(T t) throws Exception {
    return a(t);
  }
}
