/*
 * Runs the main screen: a five-tab bottom bar where each tab shows one fragment kept in the
 * fragment manager under a fixed tag. A click reads the tapped view's numeric tag, and
 * selectNavBtn maps it to a nav button id. It then picks the fragment tag and status bar style,
 * shows the existing fragment or creates one through app.mEngine, and hides the previous fragment.
 * Last, it refreshes enabled states, icons and label colors. The current tag survives recreation
 * through the instance state bundle. Widget messages of type 3 reach invoke, which lets other
 * components switch tabs by position or button id.
 */
package com.alvatix.homestay;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.ui.fragment.MineFragment;
import com.alvatix.homestay.ui.fragment.TripFragment;
import com.alvatix.homestay.widget.RippleView;
import com.alvatix.homestay.widget.status.StatusBarCompat;

public class MainActivity extends ActionBarBaseActivity {
    //权限申请
    private static String[] PERMISSIONS_LOCATION = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};

    private static final int READ_PHONE_STATE = 2;

    /**
     * Package-private rather than private because MainActivity$$ViewBinder, in the same package,
     * assigns these fields directly.
     */
    @Bind(R.id.nav_bottom_layout)
    ViewGroup mNavBtnLayout;
    @Bind(R.id.nav_house_btn)
    ImageView nav_house_btn;
    @Bind(R.id.nav_event_btn)
    ImageView nav_event_btn;
    @Bind(R.id.nav_trip_btn)
    ImageView nav_trip_btn;
    @Bind(R.id.nav_collect_btn)
    ImageView nav_collect_btn;
    @Bind(R.id.nav_me_btn)
    ImageView nav_me_btn;

    @Bind(R.id.txt_house)
    TextView txt_house;
    @Bind(R.id.txt_event)
    TextView txt_event;
    @Bind(R.id.txt_trip)
    TextView txt_trip;
    @Bind(R.id.txt_collect)
    TextView txt_collect;
    @Bind(R.id.txt_mine)
    TextView txt_mine;

    /**
     * These containers receive the shared click listener in bindNavOnClick, and that listener acts
     * only on a non-empty String view tag.
     */
    @Bind(R.id.nav_house_btn_layout)
    RippleView nav_house_btn_layout;
    @Bind(R.id.nav_event_btn_layout)
    RippleView nav_event_btn_layout;
    @Bind(R.id.nav_trip_btn_layout)
    RippleView nav_trip_btn_layout;
    @Bind(R.id.nav_collect_btn_layout)
    RippleView nav_collect_btn_layout;
    @Bind(R.id.nav_me_btn_layout)
    RippleView nav_me_btn_layout;

    /**
     * One listener instance is shared by every tab view; it is created in initView before any view
     * receives it.
     */
    private NavBtnClickListener mNavBtnClickListener;
    /**
     * Tag of the fragment now shown; null until the first selectNavBtn call, unless restored
     * after a recreation.
     */
    private String mCurrentTag;
    /**
     * Resolved nav button id of the last successful selection; written by selectNavBtn and not
     * read elsewhere in this class.
     */
    private int selectedBtnId = 0;

    /**
     * Static and public, so other classes can read it without a reference to the activity; this
     * class assigns it only when the trip tab is selected.
     */
    public static String tagName = "";

    /**
     * Position parsed from the last clicked tab's tag; it stays 0 until the first click, and
     * invoke replays it.
     */
    private int lastTabPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView, because initView and selectNavBtn use the
        // navigation views.
        setContentView(R.layout.activity_main);
        isSlide = false;
        // After a recreation the restored tab's fragment is still shown; the start hides it.
        if (savedInstanceState != null) {
            mCurrentTag = savedInstanceState.getString("currentTag");
        }

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key onCreate reads; the value is null if no tab has been selected
        // yet.
        outState.putString("currentTag", mCurrentTag);
    }

    @Override
    public void initView() {
        super.initView();
        // Created before bindNavOnClick; otherwise every view would be given a null listener.
        mNavBtnClickListener = new NavBtnClickListener();
        bindNavOnClick();
        // A resource id passes through changeToid unchanged, so this opens the house tab directly.
        selectNavBtn(R.id.nav_house_btn);
    }

    private void bindNavOnClick() {
        nav_house_btn_layout.setOnClickListener(mNavBtnClickListener);
        nav_event_btn_layout.setOnClickListener(mNavBtnClickListener);
        nav_trip_btn_layout.setOnClickListener(mNavBtnClickListener);
        nav_collect_btn_layout.setOnClickListener(mNavBtnClickListener);
        nav_me_btn_layout.setOnClickListener(mNavBtnClickListener);
        // Direct children of the bar also get the listener, so any child carrying a numeric tag
        // acts as a tab. A view that is both a container above and a child here just has its
        // listener set twice.
        int count = mNavBtnLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mNavBtnLayout.getChildAt(i);
            child.setOnClickListener(mNavBtnClickListener);
        }
    }

    // Maps tab positions 1..5 to the nav button view ids; other values pass through unchanged
    private int changeToid(int id) {
        if (id == 1) {
            id = R.id.nav_house_btn;
        } else if (id == 2) {
            id = R.id.nav_event_btn;
        } else if (id == 3) {
            id = R.id.nav_trip_btn;
        } else if (id == 4) {
            id = R.id.nav_collect_btn;
        } else if (id == 5) {
            id = R.id.nav_me_btn;
        }
        return id;
    }

    /**
     * Accepts either a tab position 1..5 or a nav button id. Any other value, such as 0 from
     * invoke before the first click, returns early and changes nothing.
     */
    protected void selectNavBtn(int id) {
        id = changeToid(id);
        String tag;

        if (id == R.id.nav_house_btn) {
            tag = "HouseFragment";
            // The house and mine tabs draw under a translucent status bar; the other tabs get a
            // translucent black status bar color.
            StatusBarCompat.translucentStatusBar(mActivity, true);
        } else if (id == R.id.nav_event_btn) {
            tag = "EventFragment";
            StatusBarCompat.setStatusBarColor(mActivity, Color.parseColor("#59000000"));
        } else if (id == R.id.nav_trip_btn) {
            tag = "TripFragment";
            tagName = tag;
            // This message is sent before the fragment transaction below is built or committed,
            // unlike the mine tab, which flushes the transaction first.
            app.sendMsgToTarget(0, null, TripFragment.class);
            StatusBarCompat.translucentStatusBar(mActivity, false);
            StatusBarCompat.setStatusBarColor(mActivity, Color.parseColor("#59000000"));
        } else if (id == R.id.nav_collect_btn) {
            tag = "CollectFragment";
            StatusBarCompat.translucentStatusBar(mActivity, false);
            StatusBarCompat.setStatusBarColor(mActivity, Color.parseColor("#59000000"));
        } else if (id == R.id.nav_me_btn) {
            tag = "MineFragment";
            StatusBarCompat.translucentStatusBar(mActivity, true);
        } else {
            return;
        }
        Log.e("ActionBarBaseActivity", "selectNavBtn:====== " + tag);
        selectedBtnId = id;
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // The fragment tag is the lookup key. Adding with the same tag lets later selections find
        // and reuse the instance instead of creating another. The engine's result must be a
        // BaseFragment for the cast to succeed.
        BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentTransaction.show(fragment);
        } else {
            fragment = (BaseFragment) app.mEngine.runPluginWithFragment(tag, mActivity, null);
            fragmentTransaction.add(R.id.fragment_container, fragment, tag);
        }

        // The hide runs in its own transaction and is committed before this one. Reselecting the
        // current tab therefore hides the fragment first and then shows it again in commit order,
        // leaving it visible.
        hideFragment(mCurrentTag);
        // Allows committing even after the state has been saved, without throwing; the change may
        // then be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
        // Updated only after the hide, so the next selection hides this fragment.
        mCurrentTag = tag;
        changeNavBtn(id);
        changeBtnIcon(id);
        if (id == R.id.nav_me_btn) {
            // Sent once the fragment is added and registered, so the first visit also fetches the user.
            mFragmentManager.executePendingTransactions();
            app.sendMsgToTarget(0, null, MineFragment.class);
        }
    }

    /**
     * Does nothing when no fragment carries the tag; that happens, for example, on the first
     * selection before any tab has been shown.
     */
    private void hideFragment(String tag) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentTransaction.hide(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void changeNavBtn(int id) {
        // Looks the bar up again by id and replaces the bound field with the view found.
        mNavBtnLayout = (ViewGroup) findViewById(R.id.nav_bottom_layout);
        int count = mNavBtnLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mNavBtnLayout.getChildAt(i);
            // Only a direct child whose id equals the given id is disabled; if none matches, all
            // children end up enabled.
            if (child.getId() == id) {
                child.setEnabled(false);
            } else {
                child.setEnabled(true);
            }
        }
    }

    private void changeBtnIcon(int id) {
        // selectNavBtn has already converted the id, so this call only matters when changeToid
        // receives a position directly.
        id = changeToid(id);
        // Every icon and label is first reset to its unselected drawable and gray_90, so the
        // earlier highlight is cleared before at most one tab is highlighted below.
        Drawable dw_house = this.getResources().getDrawable(R.drawable.tab_homestay_n);
        dw_house.setBounds(0, 0, dw_house.getMinimumWidth(), dw_house.getMinimumHeight());
        Drawable dw_event = this.getResources().getDrawable(R.drawable.tab_activity_n);
        dw_event.setBounds(0, 0, dw_event.getMinimumWidth(), dw_event.getMinimumHeight());
        Drawable dw_trip = this.getResources().getDrawable(R.drawable.tab_trip_n);
        dw_trip.setBounds(0, 0, dw_trip.getMinimumWidth(), dw_trip.getMinimumHeight());
        Drawable dw_collect = this.getResources().getDrawable(R.drawable.tab_collection_n);
        dw_collect.setBounds(0, 0, dw_collect.getMinimumWidth(), dw_collect.getMinimumHeight());
        Drawable dw_mine = this.getResources().getDrawable(R.drawable.tab_my_n);
        dw_mine.setBounds(0, 0, dw_mine.getMinimumWidth(), dw_mine.getMinimumHeight());
        nav_house_btn.setImageDrawable(dw_house);
        nav_event_btn.setImageDrawable(dw_event);
        nav_trip_btn.setImageDrawable(dw_trip);
        nav_collect_btn.setImageDrawable(dw_collect);
        nav_me_btn.setImageDrawable(dw_mine);

        txt_house.setTextColor(getResources().getColor(R.color.gray_90));
        txt_event.setTextColor(getResources().getColor(R.color.gray_90));
        txt_trip.setTextColor(getResources().getColor(R.color.gray_90));
        txt_collect.setTextColor(getResources().getColor(R.color.gray_90));
        txt_mine.setTextColor(getResources().getColor(R.color.gray_90));

        // The second test parses the button's tag and runs only when the id test fails. Selecting
        // the trip tab, for example, parses the house and event tags first, so any button reached
        // here must have a tag whose text is an integer, or this throws.
        if (id == R.id.nav_house_btn || id == Integer.valueOf(nav_house_btn.getTag().toString())) {
            Drawable dw_house_pressed = this.getResources().getDrawable(R.drawable.tab_homestay_s);
            dw_house_pressed.setBounds(0, 0, dw_house_pressed.getMinimumWidth(), dw_house_pressed.getMinimumHeight());
            nav_house_btn.setImageDrawable(dw_house_pressed);
            txt_house.setTextColor(getResources().getColor(R.color.theme_color));

        } else if (id == R.id.nav_event_btn || id == Integer.valueOf(nav_event_btn.getTag().toString())) {
            Drawable dw_event_pressed = this.getResources().getDrawable(R.drawable.tab_activity_s);
            dw_event_pressed.setBounds(0, 0, dw_event_pressed.getMinimumWidth(), dw_event_pressed.getMinimumHeight());
            nav_event_btn.setImageDrawable(dw_event_pressed);
            txt_event.setTextColor(getResources().getColor(R.color.theme_color));

        } else if (id == R.id.nav_trip_btn || id == Integer.valueOf(nav_trip_btn.getTag().toString())) {
            Drawable dw_trip_pressed = this.getResources().getDrawable(R.drawable.tab_trip_s);
            dw_trip_pressed.setBounds(0, 0, dw_trip_pressed.getMinimumWidth(), dw_trip_pressed.getMinimumHeight());
            nav_trip_btn.setImageDrawable(dw_trip_pressed);
            txt_trip.setTextColor(getResources().getColor(R.color.theme_color));
        } else if (id == R.id.nav_collect_btn || id == Integer.valueOf(nav_collect_btn.getTag().toString())) {
            Drawable dw_collect_pressed = this.getResources().getDrawable(R.drawable.tab_collection_s);
            dw_collect_pressed.setBounds(0, 0, dw_collect_pressed.getMinimumWidth(), dw_collect_pressed.getMinimumHeight());
            nav_collect_btn.setImageDrawable(dw_collect_pressed);
            txt_collect.setTextColor(getResources().getColor(R.color.theme_color));
        } else if (id == R.id.nav_me_btn || id == Integer.valueOf(nav_me_btn.getTag().toString())) {
            Drawable dw_mine_pressed = this.getResources().getDrawable(R.drawable.tab_my_s);
            dw_mine_pressed.setBounds(0, 0, dw_mine_pressed.getMinimumWidth(), dw_mine_pressed.getMinimumHeight());
            nav_me_btn.setImageDrawable(dw_mine_pressed);
            txt_mine.setTextColor(getResources().getColor(R.color.theme_color));
        }


    }

    @Override
    public void invoke(WidgetMessage msg) {
        Log.e("ActionBarBaseActivity", "invoke=fragment==MineFragment主页");
        Bundle bd = msg.data;
        // With no data it reselects the last clicked tab. Before any click lastTabPosition is 0, so nothing
        // changes.
        if (bd == null) {
            selectNavBtn(lastTabPosition);
        } else {
            // getInt returns 0 when the bundle has no "id" key, and selectNavBtn then returns
            // without doing anything.
            selectNavBtn(bd.getInt("id"));
        }

    }

    @Override
    public MessageType[] getMsgTypes() {
        // Uses the runtime class's simple name, so a subclass would register under its own name
        // rather than MainActivity.
        String source = getClass().getSimpleName();
        return new MessageType[]{
                new MessageType(3, source)
        };
    }

    /**
     * Turns a tap into a tab change. For example, a tag of "2" sets lastTabPosition to 2, and
     * changeToid then maps it to R.id.nav_event_btn, which shows EventFragment.
     */
    private class NavBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag must be a String or null; any other type makes this cast throw.
            String tagStr = (String) view.getTag();
            Log.e("ActionBarBaseActivity", "selectNavBtn==tagStr" + tagStr);
            if (!TextUtils.isEmpty(tagStr)) {
                // A non-numeric tag makes Integer.valueOf throw. The position is stored before
                // selecting so invoke can replay it.
                lastTabPosition = Integer.valueOf(tagStr);
                selectNavBtn(lastTabPosition);
            }
        }
    }


}
