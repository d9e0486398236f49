/*
 * Clips an ImageView's drawing to a path that is rebuilt on every onDraw. A square view gets a
 * circle as wide as the view; any other shape gets its full rectangle with 6dp rounded corners.
 * The clip wraps only super.onDraw, so the background is drawn unclipped.
 */
package com.alvatix.homestay.widget.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle when the view is square (avatars), else to rounded corners.
 */
public class RoundImageView extends ImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Older versions get a software layer so the clipPath in onDraw can work.
        if (Build.VERSION.SDK_INT < 18) {
            // clipPath needs a software layer before API 18
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        mRect.set(0, 0, w, h);
        // Width and height must be exactly equal; a view one pixel off square gets rounded corners
        // instead of a circle.
        if (w == h) {
            mPath.addCircle(w / 2f, h / 2f, w / 2f, Path.Direction.CW);
        } else {
            float r = 6 * getResources().getDisplayMetrics().density;
            mPath.addRoundRect(mRect, r, r, Path.Direction.CW);
        }
        // Restoring to the saved count removes the clip before any later drawing on this canvas.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
