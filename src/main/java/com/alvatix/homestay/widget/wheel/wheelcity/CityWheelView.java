/*
 * Scroll state is one float, mPos, counted in items: 0 puts item 0 in the centre band, and 2.5
 * sits halfway between items 2 and 3. Drags and the Scroller move mPos, updateCurrent rounds it
 * into currentItem and notifies listeners, and onDraw places each item relative to mPos. The
 * Scroller works in pixels for the FLING and SNAP modes, and computeScroll turns its offset back
 * into mPos. A fling always ends in a snap, so the wheel comes to rest on an item. Item views are
 * taken from the adapter once per index and cached until a new adapter is set.
 */
package com.alvatix.homestay.widget.wheel.wheelcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Vertical picker wheel: the adapter's item views scroll past a centre band, and the item in the
 * band is the current one. Dragging, flinging and tapping an item move it; every change of the
 * current item, including setCurrentItem, is reported to the changing listeners.
 */
public class CityWheelView extends View {
    /**
     * IDLE means no animation, with mPos following the finger or resting. FLING means a Scroller
     * fling is running, and SNAP means a short scroll to an item is running.
     */
    private static final int IDLE = 0, FLING = 1, SNAP = 2;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private float mPos;
    /**
     * 0 means not yet measured: getItemHeight fills it lazily, and setViewAdapter resets it.
     */
    private int mItemHeight;
    private int mMode = IDLE;
    private final SparseArray<View> mViews = new SparseArray<>();
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Scroller mScroller;
    private final GestureDetector mDetector;
    private final Paint mLinePaint = new Paint();
    private final float mDensity;

    public CityWheelView(Context context) {
        this(context, null);
    }

    public CityWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(mDensity);
        mScroller = new Scroller(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                mMode = IDLE;
                // Keeps an enclosing scroll view from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                int count = getCount();
                // dy is the finger's upward distance, so dragging up moves to later items. mPos is
                // clamped to 0.4 of an item past each end: with 10 items it stays between -0.4 and
                // 9.4, which still round to 0 and 9.
                mPos = Math.max(-0.4f, Math.min(count - 0.6f, mPos + dy / getItemHeight()));
                updateCurrent();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int h = getItemHeight();
                // The fling runs in pixels. The velocity is negated so an upward fling (negative
                // vy) moves to later items, and the range runs from 0 to the last item's offset;
                // for example, 10 items of 80px allow 0 to 720.
                mScroller.fling(0, Math.round(mPos * h), 0, (int) -vy, 0, 0, 0, (getCount() - 1) * h);
                mMode = FLING;
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tap's distance from the view's middle, in items and rounded: a tap 2.3 items
                // below the middle targets currentItem + 2.
                int target = currentItem + Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
                scrollTo(Math.max(0, Math.min(getCount() - 1, target)));
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        // The cached views and height belong to the old adapter, so both are dropped; currentItem
        // is kept and mPos is reset to it.
        mViews.clear();
        mItemHeight = 0;
        mScroller.forceFinished(true);
        mMode = IDLE;
        mPos = currentItem;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes are ignored, including every index while the adapter is empty.
        if (index < 0 || index >= getCount()) {
            return;
        }
        mScroller.forceFinished(true);
        mMode = IDLE;
        mPos = index;
        // Listeners are notified here whenever the index changes, not only when the user scrolls.
        setCurrent(index);
        invalidate();
    }

    private int getCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void setCurrent(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterating over a copy lets a listener add listeners without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
    }

    private void updateCurrent() {
        int count = getCount();
        if (count > 0) {
            // The nearest item, clamped because mPos can overshoot either end by up to 0.4 during
            // a drag.
            setCurrent(Math.max(0, Math.min(count - 1, Math.round(mPos))));
        }
    }

    private View getItemView(int index) {
        View v = mViews.get(index);
        if (v == null && viewAdapter != null) {
            // The adapter gets no cached view and no parent, and each index's view is created once
            // and then reused for drawing.
            v = viewAdapter.getItem(index, null, null);
            if (v != null) {
                mViews.put(index, v);
            }
        }
        return v;
    }

    private int getItemHeight() {
        if (mItemHeight == 0) {
            int h = 0;
            View v = getCount() > 0 ? getItemView(0) : null;
            if (v != null) {
                v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                h = v.getMeasuredHeight();
            }
            // Every row uses this one height: item 0's natural height, but never less than 40dp.
            mItemHeight = Math.max(h, (int) (40 * mDensity));
        }
        return mItemHeight;
    }

    private void scrollTo(int index) {
        int h = getItemHeight();
        int from = Math.round(mPos * h);
        // Animates over 200 ms from the current pixel offset to the item's offset; for example,
        // mPos 2.4 with 80px items starts at 192 and moves by -32 to 160.
        mScroller.startScroll(0, from, 0, index * h - from, 200);
        mMode = SNAP;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width defaults to 80dp, and the height fits visibleItems rows; for example, 5 rows of
        // 40dp at density 2 give 400px plus padding.
        int rows = visibleItems > 0 ? visibleItems : 5;
        int w = resolveSize((int) (80 * mDensity), widthMeasureSpec);
        int h = resolveSize(rows * getItemHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel returns false, so its touches go to the parent.
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        // The detector runs first, so a fling or tap has already set FLING or SNAP before the
        // check below; only a plain drag release, still IDLE, snaps here.
        boolean handled = mDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mMode == IDLE) {
            scrollTo(Math.max(0, Math.min(getCount() - 1, Math.round(mPos))));
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    @Override
    public void computeScroll() {
        // Called on each draw; the early return while IDLE leaves positions set by dragging
        // untouched.
        if (mMode == IDLE) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            // Scroller offsets are in pixels, so dividing by the item height turns them back into
            // items.
            mPos = (float) mScroller.getCurrY() / getItemHeight();
            updateCurrent();
            postInvalidateOnAnimation();
        } else if (mMode == FLING) {
            // A finished fling can stop between items, so it is followed by a snap to the nearest
            // one.
            scrollTo(Math.max(0, Math.min(getCount() - 1, Math.round(mPos))));
        } else {
            mMode = IDLE;
            // Removes any rounding left by the pixel animation, so mPos equals the chosen item
            // exactly.
            mPos = currentItem;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        int w = getWidth();
        int h = getItemHeight();
        float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Items needed on each side of the centre to cover half the height, plus one spare. For
        // example, a height of 400 and items of 80 give ceil(2.5) + 1 = 4, so mPos 6.3 draws items
        // 2 to 11 where they exist.
        int half = (int) Math.ceil(getHeight() / 2f / h) + 1;
        int first = Math.max(0, (int) Math.floor(mPos) - half);
        int last = Math.min(count - 1, (int) Math.ceil(mPos) + half);
        for (int i = first; i <= last; i++) {
            View v = getItemView(i);
            if (v == null) {
                continue;
            }
            // The view is remeasured only when its size differs, which happens after it is created
            // or after a resize.
            if (v.getWidth() != w || v.getHeight() != h) {
                v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                v.layout(0, 0, w, h);
            }
            // The row's offset from mPos, in items, times the item height, so an item at exactly
            // mPos lands in the band.
            float top = center - h / 2f + (i - mPos) * h;
            // Items within half an item of mPos draw fully opaque; all others are faded to 110 of
            // 255.
            int alpha = Math.abs(i - mPos) < 0.5f ? 255 : 110;
            // Each item gets its own alpha layer, bounded to its row, and restoreToCount removes
            // the layer and the translate together.
            int save = canvas.saveLayerAlpha(0, top, w, top + h, alpha);
            canvas.translate(0, top);
            v.draw(canvas);
            canvas.restoreToCount(save);
        }
        // The band's edges lie half an item above and half an item below the centre.
        canvas.drawLine(0, center - h / 2f, w, center - h / 2f, mLinePaint);
        canvas.drawLine(0, center + h / 2f, w, center + h / 2f, mLinePaint);
    }
}
