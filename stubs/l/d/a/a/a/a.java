// Stand-in for l.d.a.a.a.a, the obfuscated name of ObservableScrollView's
// ObservableScrollViewCallbacks: a(int, boolean, boolean) is onScrollChanged, a() onDownMotionEvent
// and a(c) onUpOrCancelMotionEvent.
package l.d.a.a.a;

public interface a {
  void a(int scrollY, boolean firstScroll, boolean dragging);

  void a();

  void a(c scrollState);
}
