/*
 * Paints five stars on a canvas and can let touch choose a rating. mRating, held between 0 and 5,
 * is the one state onDraw reads. Each star is painted grey, then clipped to the part of the rating
 * that falls on it and painted orange, so 2.5 fills two stars and half of the third. starSize fits
 * the stars to the current size and is shared by drawing and touch, so a tap lands on the star
 * that is drawn there. Touch is ignored while the bar is an indicator, which is the default.
 */
package com.alvatix.homestay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five drawn stars. Display-only unless setIsIndicator(false); then a tap or drag sets a whole
 * star rating and, when the finger lifts, the view's click listener fires with the new rating.
 */
public class MyRatingBar extends View {
    private static final int STARS = 5;
    private static final int COLOR_ON = 0xFFFF9900;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private float mRating;
    private boolean mIndicator = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    /**
     * Gap between stars and the default star edge, both converted from dp to pixels.
     */
    private final float mGap;
    private final float mDefaultSize;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        mGap = 3 * d;
        mDefaultSize = 14 * d;
    }

    public void setStarRating(float rating) {
        mRating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public float getStarRating() {
        return mRating;
    }

    public void setIsIndicator(boolean indicator) {
        mIndicator = indicator;
        // Clickability follows whether touch can change the rating.
        setClickable(!indicator);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred width is five default stars plus four gaps plus padding; resolveSize then
        // applies the parent's limits.
        int w = getPaddingLeft() + getPaddingRight() + (int) (STARS * mDefaultSize + (STARS - 1) * mGap);
        int h = getPaddingTop() + getPaddingBottom() + (int) mDefaultSize;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float starSize() {
        // The star edge is the smaller of an equal share of the width after the gaps and the full
        // inner height, so stars stay square and fit both ways. Width 100 with gap 5 gives (100 -
        // 20) / 5 = 16.
        float w = (getWidth() - getPaddingLeft() - getPaddingRight() - (STARS - 1) * mGap) / STARS;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        // A view too small for any star draws nothing.
        if (size <= 0) {
            return;
        }
        buildStar(size);
        // Centres the row of stars vertically when the inner height is larger than the star size.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * (size + mGap);
            canvas.save();
            canvas.translate(left, top);
            mPaint.setColor(COLOR_OFF);
            canvas.drawPath(mStar, mPaint);
            // The part of this star covered by the rating, from 0 to 1; with a rating of 3.4, star
            // index 3 gets 0.4.
            float fill = Math.max(0, Math.min(1, mRating - i));
            if (fill > 0) {
                // Clipping to the left part of the star's box fills it from the left. The save and
                // restore around each star undo both the translation and the clip.
                canvas.clipRect(0, 0, size * fill, size);
                mPaint.setColor(COLOR_ON);
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }

    private void buildStar(float size) {
        mStar.reset();
        float c = size / 2;
        float outer = size / 2;
        // Inner vertices at 40% of the outer radius set how deep the notches between the points
        // are.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices alternate between outer and inner radius in 36-degree steps, starting
            // straight up.
            double a = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = c + (float) (r * Math.cos(a));
            // Moves every vertex down by 5% of the size. The top point reaches the full radius
            // above the centre, while the lowest points reach only about 0.81 of it below.
            float y = c + (float) (r * Math.sin(a)) + size * 0.05f;
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndicator || !isEnabled()) {
            return false;
        }
        float size = starSize();
        if (size <= 0) {
            return false;
        }
        float x = event.getX() - getPaddingLeft();
        // Counts star slots up to the touch point, rounding up. With size 16 and gap 5, x = 30
        // gives ceil(30 / 21) = 2. Values above five are clamped by setStarRating, and Math.max
        // below keeps at least one star.
        int stars = (int) Math.ceil(x / (size + mGap));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setStarRating(Math.max(1, stars));
                return true;
            case MotionEvent.ACTION_UP:
                setStarRating(Math.max(1, stars));
                // The click listener fires only when the finger lifts, after the final rating is
                // set.
                performClick();
                return true;
            default:
                // Other actions, such as cancel, are consumed without changing the rating.
                return true;
        }
    }
}
