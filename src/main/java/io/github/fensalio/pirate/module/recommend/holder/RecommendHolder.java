/*
 * Shows one recommendation in a list. The constructor drops the root view's background, styles it
 * through ViewStyler and makes a click dispatch a RecommendDestination built from the held item's
 * id. bind loads the cover, writes the title and builds the subtitle from the author, else the
 * link's host, else an emoji. The cover, title and subtitle views are looked up lazily through
 * CoverFinder and RecommendViewFinder.
 */
package io.github.fensalio.pirate.module.recommend.holder;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;

import io.github.fensalio.pirate.module.base.BaseHolder;
import io.github.fensalio.pirate.widget.CoverImageView;

import app.core.ui.common.ViewIds;
import app.core.ui.common.view.ViewStyler;
import app.core.ui.common.feature.destination.RecommendDestination;
import app.core.ui.common.feature.recommend.item.RecommendItem;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import o.e.a.g;

public final class RecommendHolder extends BaseHolder {

  public final Lazy coverView$delegate = g.a(new CoverFinder());
  public final Lazy titleView$delegate = g.a(new RecommendViewFinder(1, this));
  public final Lazy subtitleView$delegate = g.a(new RecommendViewFinder(0, this));

  public RecommendHolder(View view) {
    super(view);

    View rootView = this.rootView;
    rootView.setBackground(null);

    View rootView2 = this.rootView;
    ViewStyler.style(rootView2);

    View rootView3 = this.rootView;
    rootView3.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Here item is the holder's field, not bind's parameter, so the id comes from whichever
        // item the holder has at click time.
        dispatchEvent(Reflection.getOrCreateKotlinClass(RecommendDestination.class),
                RecommendDestination.forId(((RecommendItem) item).id));
      }
    });
  }

  @Override
  public void bind(Object item) {
    CoverImageView cover = (CoverImageView) coverView$delegate.getValue();
    CoverImageView.load(cover, ((RecommendItem) item).coverUrl, null,
            true, false, false, 26);

    TextView title = (MaterialTextView) titleView$delegate.getValue();
    title.setText(((RecommendItem) item).title);

    SpannableStringBuilder builder = new SpannableStringBuilder();
    // A null url yields no host, so the subtitle then depends on the author or the emoji.
    Uri tempUri = ((RecommendItem) item).url != null
            ? Uri.parse(((RecommendItem) item).url) : null;
    String domain = tempUri != null ? tempUri.getHost() : null;
    // TextUtils.equals treats two nulls as equal, so the author is shown only when it differs from
    // the title and is non-empty. For example, an author equal to the title falls through to the
    // host of url.
    if (!TextUtils.equals(((RecommendItem) item).author,
            ((RecommendItem) item).title) && ((RecommendItem) item).author.length() > 0) {
      builder.append(((RecommendItem) item).author);
    } else {
      if (!((domain == null) || (domain.length() == 0))) {
        builder.append(domain);
      }
    }

    // When neither the author nor the host gave any text, the emoji string keeps the subtitle from
    // being blank.
    if (builder.length() == 0) {
      builder.append(getText(io.github.fensalio.pirate.R.string.emoji_eyes));
    }

    TextView subtitle = (MaterialTextView) subtitleView$delegate.getValue();
    subtitle.setText(builder);
  }

  /**
   * Looks up the cover view of this holder.
   */
  private final class CoverFinder extends Lambda implements Function0 {

    CoverFinder() {
      super(0);
    }

    @Override
    public Object invoke() {
      return (CoverImageView) rootView.findViewById(ViewIds.cover);
    }
  }
}
