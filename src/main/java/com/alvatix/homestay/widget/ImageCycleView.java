/*
 * Builds a self-advancing image carousel in code, with a ViewPager filling the frame and a row of
 * dots and a count label laid over its bottom. setImageResources takes the list, rebuilds one dot
 * per item, installs an adapter with a near-endless count whose positions map back to data by
 * modulo, and jumps to a start page. startImageCycle and pushImageCycle post or remove a task that
 * reposts itself on the main-thread handler. mCycling makes a later setImageResources restart that
 * timer. Every page change ends in updateIndicator, which chooses between dots and the label.
 */
package com.alvatix.homestay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.BannerEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Looping banner: a ViewPager that loads each BannerEntity icon with Universal Image Loader and
 * turns every few seconds, with either dots or an "n/total" label.
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Milliseconds between automatic page turns, and also before the first turn after starting.
     */
    private static final long CYCLE_DELAY = 3000;

    private ViewPager mPager;
    private LinearLayout mDots;
    private TextView mNumber;
    private boolean mShowNumber;
    private boolean mCycling;
    private ArrayList<BannerEntity> mList = new ArrayList<>();
    private ImageCycleViewListener mListener;
    private DisplayImageOptions mOptions;
    /**
     * Bound to the main looper so the cycle task can move the pager.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one item the pager stays still, but the task keeps reposting itself
            // until pushImageCycle removes it.
            if (mList.size() > 1) {
                // Stepping forward by one never runs out because the adapter count is
                // Integer.MAX_VALUE whenever there are two or more items.
                mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
            }
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * d);
        addView(mDots, lp);

        mNumber = new TextView(context);
        mNumber.setTextColor(Color.WHITE);
        mNumber.setTextSize(12);
        // Translucent black behind the label keeps the white text readable over any image.
        mNumber.setBackgroundColor(0x59000000);
        mNumber.setPadding((int) (8 * d), (int) (2 * d), (int) (8 * d), (int) (2 * d));
        LayoutParams np = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        np.bottomMargin = (int) (8 * d);
        np.rightMargin = (int) (12 * d);
        addView(mNumber, np);
        // Stays hidden until showNumber(true) is called and there is data.
        mNumber.setVisibility(GONE);

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the indicators in step with both swipes and automatic turns.
                updateIndicator();
            }
        });
    }

    public void setImageResources(ArrayList<BannerEntity> list, ImageCycleViewListener listener, ActionBarBaseActivity activity) {
        // A null list is swapped for an empty one, so later size checks and the modulo have a list
        // to work on.
        mList = list != null ? list : new ArrayList<BannerEntity>();
        mListener = listener;
        mOptions = activity != null ? activity.options : null;
        mDots.removeAllViews();
        float d = getResources().getDisplayMetrics().density;
        // One dot is made per item even for a single item; updateIndicator then hides the row.
        for (int i = 0; i < mList.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (7 * d), (int) (7 * d));
            lp.leftMargin = lp.rightMargin = (int) (3 * d);
            mDots.addView(dot, lp);
        }
        mPager.setAdapter(new CyclePagerAdapter());
        // Start 1000 rounds in, on data index 0, so both directions loop. Not mid-range: ViewPager
        // walks every page between the old and the new current item.
        int start = mList.size() > 1 ? mList.size() * 1000 : 0;
        // With three items the start page is 3000, and 3000 % 3 is 0, so the first image shows
        // first; with zero or one item the pager stays at 0.
        mPager.setCurrentItem(start, false);
        updateIndicator();
        // If cycling was on, the timer is re-armed and the full delay starts again for the new
        // data.
        if (mCycling) {
            startImageCycle();
        }
    }

    public void showNumber(boolean show) {
        mShowNumber = show;
        updateIndicator();
    }

    public void startImageCycle() {
        mCycling = true;
        // Removing first leaves only one pending task, so repeated starts do not speed up the
        // cycle.
        mHandler.removeCallbacks(mCycleTask);
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    public void pushImageCycle() {
        // Clearing the flag also stops a later setImageResources from restarting the cycle.
        mCycling = false;
        mHandler.removeCallbacks(mCycleTask);
    }

    private void updateIndicator() {
        int size = mList.size();
        // Maps the virtual pager position to a data index; the size check avoids a division by
        // zero on an empty list.
        int index = size == 0 ? 0 : mPager.getCurrentItem() % size;
        // The label and the dots never show together. The label needs any data and showNumber; the
        // dots need two or more items and no label.
        mNumber.setVisibility(mShowNumber && size > 0 ? VISIBLE : GONE);
        mNumber.setText((index + 1) + "/" + size);
        mDots.setVisibility(!mShowNumber && size > 1 ? VISIBLE : GONE);
        for (int i = 0; i < mDots.getChildCount(); i++) {
            // Each dot gets a new oval drawable on every update: opaque white for the current
            // item, half-transparent white for the others.
            GradientDrawable g = new GradientDrawable();
            g.setShape(GradientDrawable.OVAL);
            g.setColor(i == index ? Color.WHITE : 0x80FFFFFF);
            mDots.getChildAt(i).setBackground(g);
        }
    }

    private class CyclePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Two or more items give an endless pager. One item gives a single still page and none
            // gives zero pages, so instantiateItem never takes a modulo by zero.
            return mList.size() > 1 ? Integer.MAX_VALUE : mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With three items, virtual position 3001 is data index 1.
            final int index = position % mList.size();
            final BannerEntity banner = mList.get(index);
            final ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the data index, not the virtual pager position.
                        mListener.onImageClick(banner, index, v);
                    }
                }
            });
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Universal Image Loader loads the icon first, and then the listener's displayImage
            // also gets the same URL and view.
            ImageLoader.getInstance().displayImage(banner.getIcon(), iv, mOptions);
            if (mListener != null) {
                mListener.displayImage(banner.getIcon(), iv);
            }
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are made fresh for each position and removed here, so no view is reused.
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(BannerEntity info, int position, View imageView);

        void displayImage(String imageURL, ImageView imageView);
    }
}
