/*
 * Finds one text view in a CleanCacheHolder's root view when invoked as a lazy initializer: index
 * 1 returns the title view and index 0 the subtitle view.
 */
package io.github.fensalio.pirate.module.more.holder;

import android.view.View;

import com.google.android.material.textview.MaterialTextView;

import app.ResourceIds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Looks up the title (index 1) or subtitle (index 0) view of a {@link CleanCacheHolder}.
 */
public final class CleanCacheViewFinder extends Lambda implements Function0 {

  public CleanCacheViewFinder(int index, Object base) {
    super(0);
    this.index = index;
    this.base = base;
  }

  @Override
  public final Object invoke() {
    if (index != 0) {
      if (index != 1) {
        // Any other index throws a NullPointerException, since throwing null does so in Java.
        throw null;
      }
      View rootView = ((CleanCacheHolder) base).rootView;
      return (MaterialTextView) rootView.findViewById(ResourceIds.title);
    }
    View rootView2 = ((CleanCacheHolder) base).rootView;
    return (MaterialTextView) rootView2.findViewById(ResourceIds.subtitle);
  }

  public final int index;

  public final Object base;
}
