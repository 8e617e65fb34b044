// Stand-in for e.b.r.a, the obfuscated name of RxJava 2's io.reactivex.functions.Action (run keeps
// its name). It is a real Action.
package e.b.r;

public interface a extends io.reactivex.functions.Action {
}
