/*
 * Hosts the login and register pages in a two-page ViewPager, with two text tabs above it.
 * onCreate registers for EventBus events and defers initView to the main looper's first idle
 * moment. initView measures the screen and creates the fragments before it builds the pager,
 * because the adapter needs the fragment list and the manager. Tab taps and page swipes both end
 * in onPageSelected, which restyles the selected tab and records currIndex. An UpdataCalendar
 * event switches back to the login page and fills its phone field, and finish can message
 * MainActivity when no token is set.
 */
package com.alvatix.homestay.ui.account;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alvatix.homestay.MainActivity;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.base.MFragmentPagerAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.ui.fragment.account.LoginFragment;
import com.alvatix.homestay.ui.fragment.account.RegisterFragment;
import com.alvatix.homestay.widget.selectDate.entity.UpdataCalendar;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LoginActivity extends ActionBarBaseActivity {

    @Bind(R.id.vPager)
    ViewPager mViewPager;

    @Bind(R.id.txt_login)
    TextView txt_login;
    @Bind(R.id.txt_register)
    TextView txt_register;

    /**
     * ViewPager适配器
     */
    private MFragmentPagerAdapter adapter;
    /**
     * Holds the login fragment at index 0 and the register fragment at index 1; the tab indexes
     * and page positions follow this order.
     */
    private ArrayList<Fragment> fragmentArrayList;
    /**
     * 动画图片偏移量
     */
    private int offset = 0;
    /**
     * 当前页卡编号
     */
    private int currIndex = 0;
    /**
     * bmpW, offset and the two positions are derived from the screen width in InitImageView. For
     * example, a 1080-pixel screen gives bmpW 360, position_one 360 and position_two 720.
     */
    private int bmpW;
    /**
     * 位移量
     */
     private int position_one, position_two;

    /**
     * The activity's support fragment manager, handed to the pager adapter.
     */
    private FragmentManager fragmentManager;

    /**
     * Kept so the event handler can reach the login page's phone and password fields directly.
     */
    private LoginFragment loginFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.login_activity);

        EventBus.getDefault().register(mActivity);  //注册EventBus事件

        // Returning false removes the handler after one run, so the tabs and pager are set up
        // once, after setContentView.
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
        // Hides the action bar on every resume, not only when the screen is created.
        mActivity.hideActionBar();

    }

    // 初始化数据
    @Override
    public void initView() {
        super.initView();

        txt_login.setOnClickListener(new MyOnClickListener(0));
        txt_register.setOnClickListener(new MyOnClickListener(1));

        InitImageView();
        InitFragment();
        InitViewPager();
    }

    @SuppressLint("NewApi")
    private void InitViewPager() {
        adapter = new MFragmentPagerAdapter(fragmentManager, fragmentArrayList);
        mViewPager.setAdapter(adapter);
        adapter.getCurrentFragment(1);
        // With only two pages, a limit of 2 keeps both pages created while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(2);
        // The page change listener is attached only further down, so the login tab's starting
        // style is applied by hand here.
        mViewPager.setCurrentItem(0);
        // 清除两个标签的背景
        resetTextViewTextColor();
        // 再将选中之后的文本变为白色，同时改变背景
        txt_login.setTextColor(getResources().getColor(R.color.white));
        txt_login.setBackground(getResources().getDrawable(R.drawable.login_underline));

        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void InitImageView() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Widths are in pixels, and integer division truncates: a 1081-pixel screen still gives
        // 360 for bmpW.
        int screenW = dm.widthPixels;
        // 每个Tab页面的宽度为屏幕宽度的1／3
        bmpW = screenW / 3;
        // 设置显示的位置
        offset = 0;
        // Divides as a double and then truncates, which equals screenW / 3 for a positive width;
        // position_two is exactly twice this.
        position_one = (int) (screenW / 3.0);
        position_two = position_one * 2;
    }

    /**
     * Sets the image view's layout width by changing its existing layout params and then assigning
     * them back, so the view is laid out again.
     */
    private void setBmpW(ImageView imageView, int mWidth) {
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        para.width = mWidth;
        imageView.setLayoutParams(para);
    }

    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();
        loginFragment = new LoginFragment();
        fragmentArrayList.add(loginFragment);
        fragmentArrayList.add(new RegisterFragment());
        fragmentManager = mActivity.getSupportFragmentManager();
    }

    /**
     * Each tab label holds its page index, 0 for login and 1 for register. A tap only moves the
     * pager; the styling happens in onPageSelected.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @SuppressLint("NewApi")
        @Override
        public void onPageSelected(int position) {
            // The translation is built from the page being left (currIndex) and the target page,
            // using the precomputed thirds of the width. For example, going from page 0 to page 1
            // on a 1080-pixel screen gives a move from 0 to 720.
            Animation animation = null;
            switch (position) {
                case 0:
                    // Both tab backgrounds are cleared before the selected tab gets white text and
                    // the underline drawable.
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, position_one, 0, 0);
                        resetTextViewTextColor();
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_two, position_one, 0,
                                0);
                        resetTextViewTextColor();

                    }
                    txt_login.setTextColor(getResources().getColor(R.color.white));
                    txt_login.setBackground(getResources().getDrawable(R.drawable.login_underline));
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, position_two, 0, 0);
                        resetTextViewTextColor();
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two,
                                0, 0);
                        resetTextViewTextColor();
                    }
                    txt_register.setTextColor(getResources().getColor(R.color.white));
                    txt_register.setBackground(getResources().getDrawable(R.drawable.login_underline));
                    break;
            }
            // Recorded after the switch so the next selection knows which page it is leaving.
            currIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    private void resetTextViewTextColor() {
        // An empty BitmapDrawable removes each tab's underline background; text colours are not
        // touched here.
        txt_login.setBackground(new BitmapDrawable());
        txt_register.setBackground(new BitmapDrawable());
    }

    /**
     * 切换到登录页，填入事件带来的手机号并清空密码
     */
    public void onEventMainThread(UpdataCalendar event) {
        // EventBus delivers this on the main thread because of the method name. It shows the login
        // page, puts the event's message into the phone field and clears the password.
        mViewPager.setCurrentItem(0);
        loginFragment.et_phone.setText(event.getMsg());
        loginFragment.et_pwd.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);  //解除注册
    }

    @OnClick({
            R.id.img_back
    })
    void OnBtnClick(View v) {
        // Only the back button is routed here, and it closes the screen through the overridden
        // finish.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After closing, MainActivity is sent message code 0 only when its tagName is
        // "TripFragment" and the app holds no token.
        if (MainActivity.tagName.equals("TripFragment")) {
            if (TextUtils.isEmpty(app.token)) {
                app.sendMsgToTarget(0, null, MainActivity.class);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result goes to the base class and is then passed on to UMShareAPI as
        // well.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

}
