/*
 * Drives a list row that offers to clear the cache: the constructor writes a fixed title and sends
 * clicks on the root view to the optional clickListener, and bind shows the cache size as the
 * subtitle. Both text views are found on first use through CleanCacheViewFinder, with index 1 for
 * the title and 0 for the subtitle.
 */
package io.github.fensalio.pirate.module.more.holder;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;

import io.github.fensalio.pirate.R;
import io.github.fensalio.pirate.module.base.BaseHolder;

import app.core.ui.common.feature.more.item.CacheSizeItem;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.LazyKt;

import org.apache.commons.io.FileUtils;

public final class CleanCacheHolder extends BaseHolder {

  public final Lazy titleView$delegate = LazyKt.lazy(new CleanCacheViewFinder(1, this));
  public final Lazy subtitleView$delegate = LazyKt.lazy(new CleanCacheViewFinder(0, this));
  public Function0<Unit> clickListener;

  public CleanCacheHolder(View view) {
    super(view);

    TextView title = (MaterialTextView) titleView$delegate.getValue();
    title.setText(io.github.fensalio.pirate.R.string.more_title_clean_cache);

    View rootView = this.rootView;
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // The field is read at click time, so a listener assigned after construction still takes
        // effect; while it is null a click does nothing.
        Function0<Unit> it = clickListener;
        if (it != null) {
          Unit result = it.invoke();
        }
      }
    });
  }

  @Override
  public void bind(Object item) {
    CacheSizeItem cacheSizeItem = (CacheSizeItem) item;
    TextView subtitle = (MaterialTextView) subtitleView$delegate.getValue();
    int id = R.string.more_subtitle_clean_cache;
    Object[] args = new Object[1];
    // byteCountToDisplaySize rounds down to whole units, so 1536 bytes shows as 1 KB.
    args[0] = FileUtils.byteCountToDisplaySize(cacheSizeItem.size);
    subtitle.setText(context.getString(id, args));
  }
}
