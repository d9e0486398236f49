/*
 * Shows the URLs in the EXTRA_URLS string list in a ViewPager, one full-screen image per page on
 * black, starting at EXTRA_INDEX. Each page loads its image through Universal Image Loader with
 * the options field from ActionBarBaseActivity. Tapping any image finishes the activity. The
 * intent must carry the URL list, because getCount reads it directly.
 */
package com.alvatix.homestay.widget.photo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pager over image URLs; a tap closes it.
 */
public class ImageBrowerActivity extends ActionBarBaseActivity {
    /**
     * Intent extra keys: a String ArrayList of image URLs and the int position to open first.
     */
    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_INDEX = "index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(ImageBrowerActivity.this);
                // FIT_CENTER shows the whole image, letterboxed on the black background.
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageLoader.getInstance().displayImage(urls.get(position), iv, options);
                // Each page's view is added here and removed in destroyItem, so the adapter keeps
                // no views of its own.
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // Set after the adapter is installed; a missing extra opens the first image, and ViewPager
        // clamps an index outside its page range.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }
}
