/*
 * Shows a two-tab collections screen, houses and events, whose tabs and ViewPager stay in step and
 * whose login prompt follows the user token. onCreateView inflates and binds the layout, then
 * defers initData until the main message queue is idle. initData measures the screen and builds
 * both child fragments before it sets up the pager, since the adapter needs that list. Tab taps
 * move the pager and page changes restyle the tabs, with currIndex carrying the previous page
 * between calls. invoke, reached through message type 3, refreshes the login prompt and asks both
 * child fragments to reload.
 */
package com.alvatix.homestay.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.base.MFragmentPagerAdapter;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.ui.account.LoginActivity;
import com.alvatix.homestay.ui.fragment.collect.CollectEventFragment;
import com.alvatix.homestay.ui.fragment.collect.CollectHouseFragment;

import java.util.ArrayList;

public class CollectFragment extends BaseFragment {

    @Bind(R.id.vPager)
    ViewPager mViewPager;
    @Bind(R.id.txt_house)
    TextView txt_house;
    @Bind(R.id.txt_event)
    TextView txt_event;
    @Bind(R.id.noLogin_layout)
    LinearLayout noLogin_layout;
    public static TextView result_date;

    private int bmpW;// 游标宽度
    private int offset = 0;// 偏移量
    /**
     * Tab boundaries in pixels: position_one is one third of the screen width and position_two two
     * thirds; for a 1080-pixel screen they are 360 and 720.
     */
    private int position_one, position_two;
    /**
     * Updated only at the end of onPageSelected, so inside that method the field still holds the
     * page being left.
     */
    private int currIndex = 0;// 当前页卡编号
    private FragmentManager fragmentManager;
    private MFragmentPagerAdapter adapter;
    private ArrayList<Fragment> fragmentArrayList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.collect_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "";
        setHasOptionsMenu(true);
        app = (EdusohoApp) mActivity.getApplicationContext();
        // The idle handler runs initData once the main queue has nothing left to do; returning
        // false removes it, so setup happens only once per onCreateView.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initData(view);
                return false;
            }
        });
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }


    @Override
    public String getTitle() {
        return mTitle;
    }

    private void initData(final View view) {
        // Indices 0 and 1 match the order in which InitFragment adds the house and event
        // fragments.
        txt_house.setOnClickListener(new MyOnClickListener(0));
        txt_event.setOnClickListener(new MyOnClickListener(1));
        InitImageView();
        InitFragment();
        InitViewPager();

        // Only shows the prompt here; hiding it again once a token appears is left to invoke.
        if (TextUtils.isEmpty(EdusohoApp.token)) {
            noLogin_layout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    private void InitViewPager() {
        adapter = new MFragmentPagerAdapter(fragmentManager, fragmentArrayList);
        mViewPager.setAdapter(adapter);
        adapter.getCurrentFragment(1);
        // A limit of 2 covers both pages, so neither child fragment's view is torn down while the
        // other is shown.
        mViewPager.setOffscreenPageLimit(2);
        // The page listener is attached only after this call, so the first tab is highlighted by
        // hand on the next lines instead of through onPageSelected.
        mViewPager.setCurrentItem(0);
        resetTextViewTextColor();
        txt_house.setTextColor(getResources().getColor(R.color.white));
        txt_house.setBackground(getResources().getDrawable(R.drawable.day_orange_line_radius));
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    private void InitImageView() {
        // 取得初始值信息
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        bmpW = screenW / 3;
        offset = 0;
        position_one = (int) (screenW / 3.0);
        position_two = position_one * 2;
    }

    private void InitFragment() {
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new CollectHouseFragment());
        fragmentArrayList.add(new CollectEventFragment());
        // The pager adapter is built on the activity's support fragment manager, not on this
        // fragment's child manager.
        fragmentManager = mActivity.getSupportFragmentManager();

    }

    /**
     * ViewPager切换监听
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @SuppressLint("NewApi")
        @Override
        public void onPageSelected(int position) {
            TranslateAnimation animation = null;
            // Each case first resets both tabs through resetTextViewTextColor, then paints the
            // selected one with white text on its orange background; for example, moving from page
            // 0 to page 1 resets both tabs and highlights txt_event.
            switch (position) {
                case 0:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset,
                                position_one, 0, 0);
                        resetTextViewTextColor();
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_two,
                                position_one, 0, 0);
                        resetTextViewTextColor();
                    }
                    txt_house.setTextColor(getResources().getColor(R.color.white));
                    txt_house.setBackground(getResources().getDrawable(R.drawable.day_orange_line_radius));

                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset,
                                position_two, 0, 0);
                        resetTextViewTextColor();
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one,
                                position_two, 0, 0);
                        resetTextViewTextColor();
                    }
                    txt_event.setTextColor(getResources().getColor(R.color.white));
                    txt_event.setBackground(getResources().getDrawable(R.drawable.mouth_orange_line_radius));
                    break;

            }
            currIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 头标点击监听
     *
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        /**
         * index is the pager page this tab selects; setCurrentItem fires onPageSelected only when
         * the page actually changes, and that call restyles the tabs.
         */
        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void resetTextViewTextColor() {
        txt_house.setTextColor(getResources().getColor(R.color.theme_color));
        txt_event.setTextColor(getResources().getColor(R.color.theme_color));
        txt_house.setBackground(getResources().getDrawable(R.drawable.mouth_orangeline_whiteback_radius));
        txt_event.setBackground(getResources().getDrawable(R.drawable.mouth_orangeline_whiteback_radius));
    }

    @Override
    public void invoke(WidgetMessage message) {
        Log.e(TAG, "invoke=fragment==收藏" + mActivity.getLocalClassName());

        //判断用户token是否为空
        if (!TextUtils.isEmpty(app.token)){
            noLogin_layout.setVisibility(View.GONE);
        }else {
            noLogin_layout.setVisibility(View.VISIBLE);
        }

        // Message 0 with no payload goes to each child fragment class, so both collection lists
        // reload.
        app.sendMsgToTarget(0, null, CollectHouseFragment.class);//收藏房源刷新
        app.sendMsgToTarget(0, null, CollectEventFragment.class);//收藏活动刷新
    }

    @Override
    public MessageType[] getMsgTypes() {
        // Subscribes to message type 3, tagged with this class's simple name as source; invoke is
        // the handler for it.
        String source = this.getClass().getSimpleName();
        return new MessageType[]{
                new MessageType(3, source)};
    }

    @OnClick({R.id.btn_login})
    void OnBtnClick(View view) {
        // Only btn_login is routed here, by the view binder; it opens LoginActivity without
        // extras.
        switch (view.getId()) {
            case R.id.btn_login:
                openActivity(LoginActivity.class, null);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
