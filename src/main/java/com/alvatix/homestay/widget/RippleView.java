/*
 * Draws a translucent circle that grows from each press point to cover the layout in 300 ms.
 * onTouchEvent records the point and runs a ValueAnimator that writes mRadius. dispatchDraw paints
 * the circle after the children, so it sits on top of them.
 */
package com.alvatix.homestay.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that draws an expanding ripple from the touch point; clicks pass as usual.
 */
public class RippleView extends RelativeLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mX;
    private float mY;
    private float mRadius;
    private ValueAnimator mAnimator;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x22000000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isEnabled()) {
            mX = event.getX();
            mY = event.getY();
            if (mAnimator != null) {
                // A new press cancels any running ripple, so only one circle grows at a time.
                mAnimator.cancel();
            }
            // The view's diagonal is at least the distance from any point inside it to the
            // farthest corner, so the circle always covers the whole view.
            mAnimator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mRadius = (Float) animation.getAnimatedValue();
                    // On the last frame the radius drops to zero, so the finished ripple
                    // disappears instead of staying drawn.
                    if (animation.getAnimatedFraction() >= 1f) {
                        mRadius = 0;
                    }
                    invalidate();
                }
            });
            mAnimator.start();
        }
        // Returning the superclass result leaves the layout's own click handling unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRadius > 0) {
            canvas.drawCircle(mX, mY, mRadius, mPaint);
        }
    }
}
