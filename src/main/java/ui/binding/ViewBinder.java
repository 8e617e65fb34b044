/*
 * Called from LifecycleViewHolder's constructor with the holder and its item view.
 */
package ui.binding;

import android.view.View;

public interface ViewBinder {
    <SH extends LifecycleViewHolder> void bind(SH holder, View view);
}
