/*
 * Finds one text view in a RecommendHolder's root view when invoked as a lazy initializer: index 1
 * returns the view with ViewIds.title and index 0 the one with ViewIds.subtitle.
 */
package io.github.fensalio.pirate.module.recommend.holder;

import android.view.View;

import com.google.android.material.textview.MaterialTextView;

import app.core.ui.common.ViewIds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Looks up the title (index 1) or subtitle (index 0) view of a {@link RecommendHolder}.
 */
public final class RecommendViewFinder
        extends Lambda implements Function0 {

  public RecommendViewFinder(int index, Object base) {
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

      View rootView = ((RecommendHolder) base).rootView;
      return (MaterialTextView) rootView.findViewById(ViewIds.title);
    }

    View rootView2 = ((RecommendHolder) base).rootView;
    return (MaterialTextView) rootView2.findViewById(ViewIds.subtitle);
  }

  public final int index;

  public final Object base;
}
