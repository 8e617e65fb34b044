/*
 * Draws a clip range selector: a centred row of tick bars and two outlined thumbs with chevron
 * icons marking startPosition and endPosition within duration. onDraw derives pixelsPerMs and both
 * thumb x positions from the current width, and onTouchEvent reads them back to hit-test and
 * convert finger positions into milliseconds. Because of that, drags do nothing until a draw has
 * run with a positive duration. Every drag step clamps the moved position, reports duration, start
 * and end through onClipRangeChanged, then redraws.
 */
package io.github.fensalio.pirate.module.clip.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pirate.app.main.core.util.ViewStyler;

import io.github.fensalio.pirate.R;

import m.a.a.b.a.m_2;

import n.i.m.o_2;

import o.e.a.g;

import q.k;
import q.p.b.q_2;

public final class ClipRangeView extends View {
    public q_2<? super Long, ? super Long, ? super Long, k> onClipRangeChanged;
    /**
     * This is 0 until onDraw runs with duration > 0. ACTION_MOVE ignores drags while it is 0 or
     * less.
     */
    public float pixelsPerMs;
    public long duration;
    public long startPosition;
    public long endPosition;
    /**
     * 0 means no thumb is grabbed, 1 the start thumb and 2 the end thumb. ACTION_DOWN sets it, and
     * ACTION_UP leaves it unchanged.
     */
    public int dragMode;
    public float startThumbX;
    /**
     * The distance from the touch point to the start thumb's right edge, so the thumb keeps its
     * grip instead of jumping under the finger.
     */
    public float startDragOffset;
    public float endThumbX;
    /**
     * The distance from the end thumb's left edge to the touch point.
     */
    public float endDragOffset;
    public final int tickWidth;
    public final int tickSpacing;
    public final int tickHeight;
    public final int edgePadding;
    public final Paint maskPaint;
    public final int thumbWidth;
    public final int thumbHeight;
    public final int thumbPadding;
    public final Paint thumbPaint;
    public final Bitmap leftIcon;
    public final Bitmap rightIcon;
    public final Rect visibleRect;

    public ClipRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickWidth = g.a(context, 2.0F);
        tickSpacing = g.a(context, 2.0F);
        tickHeight = g.a(context, 24.0F);
        edgePadding = g.a(context, 12.0F);
        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        mask.setColor(g.a(context, R.color.mask));
        mask.setStyle(Paint.Style.FILL);
        maskPaint = mask;

        thumbWidth = g.a(context, 16.0F);
        thumbHeight = g.a(context, 30.0F);
        thumbPadding = g.a(context, 14.0F);
        Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumb.setColor(g.a(context, R.color.clip_range_thumb_tint));
        thumb.setStyle(Paint.Style.STROKE);
        thumb.setStrokeWidth(g.a(context, 2.0F));
        thumbPaint = thumb;

        Drawable leftDrawable = g.b(context, R.drawable.chevron_left);
        // Each chevron stays null when its drawable is absent. onDraw skips null icons.
        Bitmap left = null;
        if (leftDrawable != null) {
            ViewStyler.tint(leftDrawable, context, R.color.icon_tint_active);
            left = m_2.a(leftDrawable, 0, 0, null, 7);
        }
        leftIcon = left;

        Drawable rightDrawable = g.b(context, R.drawable.chevron_right);
        Bitmap right = null;
        if (rightDrawable != null) {
            ViewStyler.tint(rightDrawable, context, R.color.icon_tint_active);
            right = m_2.a(rightDrawable, 0, 0, null, 7);
        }
        rightIcon = right;

        visibleRect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float tickTop = getPivotY() - tickHeight / 2.0F;
        float tickBottom = getPivotY() + tickHeight / 2.0F;
        // Integer division fits as many tick-plus-gap units as the width allows, after edge
        // padding. For example, with tickWidth and tickSpacing 4, edgePadding 24 and width 1000:
        // (1000 - 4 - 48) / 8 = 118 ticks, and offsetX = (1004 - 944) / 2 = 30, leaving 30 px on
        // each side.
        int tickCount = (getWidth() - tickSpacing - edgePadding * 2) / (tickWidth + tickSpacing);
        float offsetX = (getWidth() + tickSpacing - (tickWidth + tickSpacing) * tickCount) / 2.0F;
        for (int i = 0; i < tickCount; i++) {
            float tickLeft = (tickSpacing + tickWidth) * i + offsetX;
            canvas.drawRect(tickLeft, tickTop, tickLeft + tickWidth, tickBottom, maskPaint);
        }

        if (duration > 0L) {
            // Thumb widths and paddings are reserved on both sides. For example, with width 1000,
            // thumbWidth 40, thumbPadding 30 and duration 10000: pixelsPerMs is 0.086, a start of
            // 0 puts the start thumb at x 30, and an end of 10000 puts the end thumb at 930, so
            // its right edge sits at 970.
            pixelsPerMs = (getWidth() - thumbWidth * 2.0F - thumbPadding * 2.0F) / duration;
            // The thumbWidth terms cancel, so the start thumb lies left of the start mark while
            // the end thumb's left edge sits on the end mark. With equal positions, the two thumbs
            // touch without overlapping.
            startThumbX = startPosition * pixelsPerMs + thumbWidth + thumbPadding - thumbWidth;
            endThumbX = endPosition * pixelsPerMs + thumbWidth + thumbPadding;

            float thumbTop = getPivotY() - thumbHeight / 2.0F;
            float thumbBottom = getPivotY() + thumbHeight / 2.0F;

            canvas.drawRect(startThumbX, thumbTop, startThumbX + thumbWidth, thumbBottom, thumbPaint);
            if (leftIcon != null) {
                canvas.drawBitmap(
                        leftIcon,
                        (thumbWidth - leftIcon.getWidth()) / 2.0F + startThumbX,
                        getPivotY() - leftIcon.getHeight() / 2.0F,
                        null
                );
            }
            canvas.drawRect(endThumbX, thumbTop, endThumbX + thumbWidth, thumbBottom, thumbPaint);
            if (rightIcon != null) {
                canvas.drawBitmap(
                        rightIcon,
                        (thumbWidth - rightIcon.getWidth()) / 2.0F + endThumbX,
                        getPivotY() - rightIcon.getHeight() / 2.0F,
                        null
                );
            }
        }

        getLocalVisibleRect(visibleRect);
        o_2.a(this, g.d(visibleRect));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The start thumb's hit area extends thumbPadding to its left, and the end thumb's
                // extends thumbPadding to its right, into the outer margins.
                boolean inStartThumb =
                        startThumbX - thumbPadding <= event.getX() && event.getX() <= startThumbX + thumbWidth;
                if (inStartThumb) {
                    startDragOffset = startThumbX + thumbWidth - event.getX();
                }

                boolean inEndThumb =
                        endThumbX <= event.getX() && event.getX() <= endThumbX + thumbWidth + thumbPadding;
                if (inEndThumb) {
                    endDragOffset = event.getX() - endThumbX;
                }

                // Where both areas contain the touch, the start thumb wins.
                if (inStartThumb) {
                    dragMode = 1;
                } else if (inEndThumb) {
                    dragMode = 2;
                } else {
                    dragMode = 0;
                }
                // Returning true for every action keeps the gesture's later events coming to this
                // view.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (pixelsPerMs <= 0.0F) {
                    return true;
                }
                if (dragMode == 1) {
                    // Adding the grip offset turns the finger position into the thumb's right
                    // edge, pixelsPerMs times start plus thumbWidth plus thumbPadding. Subtracting
                    // those terms and dividing recovers milliseconds, which are then clamped to
                    // the range 0 to endPosition.
                    long pos = (long) ((event.getX() + startDragOffset - thumbWidth - thumbPadding) / pixelsPerMs);
                    startPosition = pos;
                    if (pos < 0L) {
                        startPosition = 0L;
                    } else if (pos > endPosition) {
                        startPosition = endPosition;
                    }
                    if (onClipRangeChanged != null) {
                        onClipRangeChanged.a(duration, startPosition, endPosition);
                    }
                } else if (dragMode == 2) {
                    // Subtracting the grip offset gives the end thumb's left edge. The result is
                    // clamped to the range startPosition to duration, checking the lower bound
                    // first.
                    long pos = (long) ((event.getX() - endDragOffset - thumbWidth - thumbPadding) / pixelsPerMs);
                    endPosition = pos;
                    if (pos < startPosition) {
                        endPosition = startPosition;
                    } else if (pos > duration) {
                        endPosition = duration;
                    }
                    if (onClipRangeChanged != null) {
                        onClipRangeChanged.a(duration, startPosition, endPosition);
                    }
                } else {
                    return true;
                }

                // Redrawing recomputes both thumb x positions from the updated positions.
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the grip offsets reset. dragMode waits for the next ACTION_DOWN.
                startDragOffset = 0.0F;
                endDragOffset = 0.0F;
                return true;
            default:
                return true;
        }
    }

    public final q_2<Long, Long, Long, k> getOnClipRangeChanged() {
        // This is an unchecked cast of the stored wildcard-typed callback, which may be null.
        return (q_2<Long, Long, Long, k>) onClipRangeChanged;
    }

    public final void setOnClipRangeChanged(q_2<? super Long, ? super Long, ? super Long, k> onClipRangeChanged) {
        this.onClipRangeChanged = onClipRangeChanged;
    }
}
