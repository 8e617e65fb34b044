/*
 * Backs the search entry titled with the search_action_recommends string: the constructor sets
 * that constant title and sends clicks on the root view to the optional clickListener, while bind
 * changes nothing. The title view is found on first use through TitleFinder.
 */
package io.github.fensalio.pirate.module.search.holder;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;

import io.github.fensalio.pirate.R;
import io.github.fensalio.pirate.module.base.BaseHolder;

import app.ResourceIds;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.LazyKt;

public final class RecommendHolder extends BaseHolder {

  public final Lazy titleView$delegate =
      LazyKt.lazy(new TitleFinder());

  public Function0<Unit> clickListener;

  public RecommendHolder(View view) {
    super(view);

    // The title is constant, so it is written once here. Reading the lazy value runs the view
    // lookup during construction.
    TextView title = (MaterialTextView) titleView$delegate.getValue();
    title.setText(R.string.search_action_recommends);

    View rootView = this.rootView;
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Read at click time; a null listener makes the click a no-op.
        Function0<Unit> it = clickListener;
        if (it != null) {
          Unit result = it.invoke();
        }
      }
    });
  }

  @Override public void bind(Object item) {
    // The title is fixed; there is nothing to bind.
  }

  /**
   * Looks up the title view of this holder.
   */
  private final class TitleFinder extends Lambda implements Function0 {

    TitleFinder() {
      super(0);
    }

    @Override
    public Object invoke() {
      return (MaterialTextView) rootView.findViewById(ResourceIds.title);
    }
  }
}
