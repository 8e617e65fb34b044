/*
 * Lays out one clip preview as a ConstraintLayout. Child views are looked up by id once and then
 * served from a map. The cover image starts invisible, and the view is always measured with its
 * width spec in both directions.
 */
package io.github.fensalio.pirate.module.clip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ResourceIds;
import pirate.app.main.core.module.clip.preview.ClipPreviewItem;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public final class ClipPreviewLayout extends ConstraintLayout {
    public ClipPreviewItem clipInfo;
    public HashMap viewCache;
    /**
     * Formats as abbreviated month, two-digit day and four-digit year, with a fixed US locale so
     * month names do not follow the device language.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

    public ClipPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A null result is cached as null, so a missing id is looked up again on every call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ImageView coverView = (AppCompatImageView) findCachedView(ResourceIds.cover);
        // INVISIBLE keeps the cover's space in the layout, unlike GONE. The cast requires the
        // cover view to be an AppCompatImageView.
        coverView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions gives the layout the same constraint
        // vertically as horizontally.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
