/*
 * Forces a vertical LinearLayout and paints a timeline over its background. onDraw finds the first
 * and last visible children. It draws a grey line from the first child's dot down to the bottom of
 * the last visible child, then an orange dot 14dp below the top of each visible child. Children
 * that are GONE or INVISIBLE get no dot and do not stretch the line.
 */
package com.alvatix.homestay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical timeline: a line from the first to the last visible child, with a dot beside the top
 * of each visible child. Both are drawn centred in the left padding (24dp when none is given), beside the children.
 */
public class UnderLineLinearLayout extends LinearLayout {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotTop;
    private final float mDotRadius;

    public UnderLineLinearLayout(Context context) {
        this(context, null);
    }

    public UnderLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw by default; without this call the timeline would never be
        // painted.
        setWillNotDraw(false);
        float d = getResources().getDisplayMetrics().density;
        // Left padding from XML is kept; only a zero left padding is replaced, because the line
        // and dots need that space.
        if (getPaddingLeft() == 0) {
            setPadding((int) (24 * d), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        mDotTop = 14 * d;
        mDotRadius = 5 * d;
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(2 * d);
        mDotPaint.setColor(0xFFFF6600);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View first = null, last = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                if (first == null) {
                    first = child;
                }
                last = child;
            }
        }
        // With no visible child there is nothing to draw.
        if (first == null) {
            return;
        }
        // Middle of the left padding; with the default 24dp padding at density 2, x is 24px.
        float x = getPaddingLeft() / 2f;
        // The line starts at the first dot, not the layout top, and ends at the last visible
        // child's bottom edge, not at its dot.
        canvas.drawLine(x, first.getTop() + mDotTop, x, last.getBottom(), mLinePaint);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                // Dots are drawn after the line so they cover it.
                canvas.drawCircle(x, child.getTop() + mDotTop, mDotRadius, mDotPaint);
            }
        }
    }
}
