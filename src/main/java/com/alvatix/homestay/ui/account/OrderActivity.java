/*
 * Shows the order management screen: house orders and event orders as two pages of a ViewPager,
 * with a tab label for each above it. Setup waits until the main thread's message queue goes idle.
 * initView then wires the label clicks, measures the screen, builds the fragment list and attaches
 * the pager adapter, in that order because the adapter needs the list and the fragment manager.
 * The labels and the pager stay in step: tapping a label moves the pager, and the page listener
 * restyles the labels and records the page in currIndex.
 */
package com.alvatix.homestay.ui.account;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.base.MFragmentPagerAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.ui.fragment.account.OrderEventFragment;
import com.alvatix.homestay.ui.fragment.account.OrderHouseFragment;

import java.util.ArrayList;

/**
 *   描述： 订单管理
 */
public class OrderActivity extends ActionBarBaseActivity {
    @Bind(R.id.img_back)
    ImageView img_back;
    @Bind(R.id.vPager)
    ViewPager mViewPager;
    @Bind(R.id.txt_house)
    TextView txt_house;
    @Bind(R.id.txt_event)
    TextView txt_event;
    @Bind(R.id.noLogin_layout)
    LinearLayout noLogin_layout;


    private MFragmentPagerAdapter adapter;

    private ArrayList<Fragment> fragmentArrayList;
    private FragmentManager fragmentManager;

    public static TextView result_date;
    private int currIndex = 0;//当前页卡编号
    private int bmpW;//横线图片宽度
    private int offset = 0;//图片移动的偏移量
    private int position_one;//页卡1 -> 页卡2 偏移量
    private int position_two;//页卡1 -> 页卡3 偏移量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.collect_fragment);

        // The idle handler defers initView until the queue has no pending messages; returning
        // false removes the handler, so setup runs only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initView();
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, so the action bar is hidden again
        // whenever the screen returns.
        mActivity.hideActionBar();
    }

    @Override
    public void initView() {
        super.initView();

        img_back.setVisibility(View.VISIBLE);

        // Each label's listener holds a fixed page index, 0 for house orders and 1 for event
        // orders, matching the order of fragments in InitFragment.
        txt_house.setOnClickListener(new MyOnClickListener(0));
        txt_event.setOnClickListener(new MyOnClickListener(1));

        InitImageView();
        // InitFragment must run before InitViewPager, which builds the adapter from
        // fragmentArrayList and fragmentManager; both are null until InitFragment sets them.
        InitFragment();
        InitViewPager();
    }

    /**
     * 设置viewpager
     */
    @SuppressLint("NewApi")
    private void InitViewPager() {
        adapter = new MFragmentPagerAdapter(fragmentManager,fragmentArrayList);
        mViewPager.setAdapter(adapter);
        adapter.getCurrentFragment(1);
        // With a limit of 2 the pager keeps both pages alive, so switching tabs does not tear down
        // and recreate either fragment's view.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);//从0页开始
        // The page listener is attached only after this, so selecting page 0 triggers no label
        // change, and the house label is highlighted by hand to match.
        resetTextViewTextColor();
        txt_house.setTextColor(getResources().getColor(R.color.white));
        txt_house.setBackground(getResources().getDrawable(R.drawable.day_orange_line_radius));
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener()); //页卡切换监听
    }

    /**
     * 计算页卡横线的宽度和位置
     */
    private void InitImageView() {
        DisplayMetrics dm = new DisplayMetrics();
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        // Each tab position is one third of the screen width; for a 1080-pixel-wide screen this
        // gives 360, position_one is 360 and position_two is 720.
        bmpW = screenW / 3;//横线的宽度等于屏幕的1/3
        offset = 0;//点击，横线开始的偏移值为0
        position_one = (int) (screenW / 3.0);//横线的第一个点
        position_two = position_one * 2;//横线的第二个点
    }

    /**
     * 初始化加载fragment
     */
    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();

        Fragment orderHouseFragment = new OrderHouseFragment();
        Fragment orderEventFragment = new OrderEventFragment();


        // List order fixes page order, index 0 for house orders and index 1 for event orders,
        // which the label listeners and onPageSelected rely on.
        fragmentArrayList.add(orderHouseFragment);
        fragmentArrayList.add(orderEventFragment);


        fragmentManager = mActivity.getSupportFragmentManager();
    }


    /**
     * 重置页卡文字颜色及背景
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void resetTextViewTextColor() {

        // Puts both labels back into the unselected look, theme-coloured text on the outlined
        // white background; callers then restyle only the selected label.
        txt_house.setTextColor(getResources().getColor(R.color.theme_color));
        txt_event.setTextColor(getResources().getColor(R.color.theme_color));

        txt_house.setBackground(getResources().getDrawable(R.drawable.mouth_orangeline_whiteback_radius));
        txt_event.setBackground(getResources().getDrawable(R.drawable.mouth_orangeline_whiteback_radius));
    }


    @OnClick({R.id.img_back, R.id.btn_login})
    void OnBtnClick(View v) {
        // The back image and the login button both reach this method through the binder, and the
        // view id picks the action.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_login:
                // The no-login panel is hidden before LoginActivity opens, so it is already gone
                // when this screen shows again.
                noLogin_layout.setVisibility(View.GONE);
                openActivity(LoginActivity.class, null);
                break;
            default:
                break;
        }
    }


    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @SuppressLint("NewApi")
        public void onPageSelected(int position) {
            // currIndex still holds the page being left and is updated only at the end. While it
            // is 0 or 1, one of the branches runs, so both labels are reset before the selected
            // one is highlighted.
            switch (position) {
                case 0:
                    if(currIndex == 0) {
                        new TranslateAnimation(offset, position_one, 0, 0);

                        resetTextViewTextColor();
                    } else if (currIndex == 1) {
                        new TranslateAnimation(position_two, position_one, 0, 0);
                        resetTextViewTextColor();
                    }
                    txt_house.setTextColor(getResources().getColor(R.color.white));
                    txt_house.setBackground(getResources().getDrawable(R.drawable.day_orange_line_radius));
                    break;
                case 1:
                    if (currIndex == 0) {
                        new TranslateAnimation(offset, position_two, 0, 0);
                        resetTextViewTextColor();
                    } else if (currIndex == 1) {
                        new TranslateAnimation(position_one, position_two, 0, 0);
                        resetTextViewTextColor();
                    }
                    txt_event.setTextColor(getResources().getColor(R.color.white));
                    txt_event.setBackground(getResources().getDrawable(R.drawable.mouth_orange_line_radius));
                    break;

            }
            // Recording the new page here lets the next call know which page it is leaving.
            currIndex = position;
        }

        /**
         * Scroll progress and scroll state are ignored; only the final selection changes the
         * labels.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * A tap switches the pager to the stored index. When the page actually changes, the pager
     * fires onPageSelected, which updates the label styles.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }
}
