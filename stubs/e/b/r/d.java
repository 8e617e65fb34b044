// Stand-in for e.b.r.d, the obfuscated name of RxJava 2's io.reactivex.functions.Predicate
// (test is a). It is a real Predicate, so RxJava takes it as it is.
package e.b.r;

public interface d<T> extends io.reactivex.functions.Predicate<T> {
  boolean a(T t) throws Exception;

  @Override
  default boolean test(T t) throws Exception {
    return a(t);
  }
}
