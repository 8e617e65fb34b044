// Stand-in for l.d.a.a.a.b, the obfuscated name of ObservableScrollView's ObservableWebView: the
// real one, with its callbacks taken as l.d.a.a.a.a and a(int) for scrollVerticallyTo.
package l.d.a.a.a;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class b extends ObservableWebView {

  public b(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScrollViewCallbacks(final a callbacks) {
    setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
      @Override
      public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        callbacks.a(scrollY, firstScroll, dragging);
      }

      @Override
      public void onDownMotionEvent() {
        callbacks.a();
      }

      @Override
      public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // No scroll yet (null) counts as stopped.
        callbacks.a(scrollState == null ? c.STOP : c.valueOf(scrollState.name()));
      }
    });
  }

  /** scrollVerticallyTo. */
  public void a(int y) {
    scrollVerticallyTo(y);
  }
}
