// Stand-in for l.e.a.b.y.b, the obfuscated name of Material's MaterialAlertDialogBuilder. The
// caller writes the AlertController.AlertParams fields (a: context, h: message, r: cancelable,
// v: items, x: items' click listener) directly, so they are kept here and handed to a real
// MaterialAlertDialogBuilder by b(), which is show().
package l.e.a.b.y;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class b {

  /** AlertController.AlertParams. */
  public static final class Params {
    public final Context a;
    public CharSequence h;
    public boolean r = true;
    public CharSequence[] v;
    public DialogInterface.OnClickListener x;

    Params(Context context) {
      a = context;
    }
  }

  public final Params a;
  private final int themeResId;
  private int titleId;
  private int positiveTextId;
  private DialogInterface.OnClickListener positiveListener;
  private int negativeTextId;
  private DialogInterface.OnClickListener negativeListener;

  public b(Context context, int themeResId) {
    a = new Params(context);
    this.themeResId = themeResId;
  }

  /** setTitle. */
  public b a(int titleId) {
    this.titleId = titleId;
    return this;
  }

  /** setPositiveButton. */
  public b b(int textId, DialogInterface.OnClickListener listener) {
    positiveTextId = textId;
    positiveListener = listener;
    return this;
  }

  /** setNegativeButton. */
  public b a(int textId, DialogInterface.OnClickListener listener) {
    negativeTextId = textId;
    negativeListener = listener;
    return this;
  }

  /** show. */
  public Dialog b() {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(a.a, themeResId)
        .setMessage(a.h)
        .setCancelable(a.r);
    if (titleId != 0) {
      builder.setTitle(titleId);
    }
    if (a.v != null) {
      builder.setItems(a.v, a.x);
    }
    if (positiveTextId != 0) {
      builder.setPositiveButton(positiveTextId, positiveListener);
    }
    if (negativeTextId != 0) {
      builder.setNegativeButton(negativeTextId, negativeListener);
    }
    return builder.show();
  }
}
