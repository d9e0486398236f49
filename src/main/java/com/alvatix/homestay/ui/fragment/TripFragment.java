/*
 * Shows the user's ongoing trips as a vertical timeline of day rows, or a fixed three-row
 * placeholder with a start button when there is no token or no trip. onCreateView inflates and
 * binds the layout, then defers initData to the first idle moment of the main queue. initData
 * either shows the placeholder or fetches trips, depending on the static token, and getTripList
 * hands the day list to addItem or falls back to firstaddItem. invoke refetches when a token
 * exists, and OnBtnClick sends users without a token to login.
 */
package com.alvatix.homestay.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.MainActivity;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.TripAdapter;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenListResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.TripBaseEntity;
import com.alvatix.homestay.models.bean.TripEntity;
import com.alvatix.homestay.ui.account.LoginActivity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.CustomListView;
import com.alvatix.homestay.widget.UnderLineLinearLayout;

import java.util.ArrayList;

// 行程
public class TripFragment extends BaseFragment {
    @Bind(R.id.txt_right)
    TextView txt_history; //右上角跳转
    @Bind(R.id.txt_title)
    TextView txt_title; //中间标题
    @Bind(R.id.btn_start)
    Button btn_start; //开启行程
    @Bind(R.id.trip_layout)
    LinearLayout trip_layout;
    @Bind(R.id.underline_layout)
    UnderLineLinearLayout underline_layout;
    /**
     * These keep only the list and adapter of the last row built; each row in addItem and
     * firstaddItem overwrites them.
     */
    private CustomListView trip_listview;
    private TripAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.trip_fragment, null);
        ButterKnife.bind(this, view);
        // mTitle must be set here because initData, run later from the idle handler, copies it
        // into txt_title.
        mTitle = "行程";
        setHasOptionsMenu(true);
        app = (EdusohoApp) mActivity.getApplicationContext();
        // Waits until the main queue has no pending messages, after the view has been returned;
        // returning false removes the handler, so it runs once per onCreateView.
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

    /**
     * An empty static token shows the local placeholder without any request; otherwise the ongoing
     * trips are fetched.
     */
    private void initData(View view) {
        txt_title.setText(mTitle);
        txt_history.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(EdusohoApp.token)) {
            firstaddItem();
        } else {
            getTripList();
        }
    }

    /**
     * Builds one trip_item row per day entry plus one extra invisible row at the end, each with a
     * nested list of that day's trips. Example: days 20160315, 20160315, 20160316 give rows
     * showing 03/15 2016, a hidden date, 03/16 2016, then the invisible spare row.
     */
    private void addItem(ArrayList<TripBaseEntity> tripList) {
        // Clearing first stops repeated calls, such as a refresh from invoke, from stacking rows.
        underline_layout.removeAllViews();
        Log.e(TAG, "addItem: ===大小" + tripList.size());
        trip_layout.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < tripList.size() + 1; i++) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.trip_item, underline_layout, false);
            TextView txt_date = (TextView) v.findViewById(R.id.txt_date);
            TextView txt_year = (TextView) v.findViewById(R.id.txt_year);
            if (i < tripList.size()) {
                TripBaseEntity entity = tripList.get(i);
                String dayStr =entity.getDay()+"";
                //最终日的显示

                txt_date.setText(new StringBuffer(dayStr.substring(4,dayStr.length())).insert(2,"/"));
                txt_year.setText(dayStr.substring(0,4));

                //与上一天相同时隐藏日期
                if(i>0){
                    String currentStr=entity.getDay()+"";
                    String previousStr =tripList.get(i-1).getDay()+"";
                    Log.e(TAG, previousStr+"==addItem"+i+"=="+currentStr);
                    if(!previousStr.equals(currentStr)){
                        txt_date.setVisibility(View.VISIBLE);
                        txt_year.setVisibility(View.VISIBLE);
                    }else{
                        txt_date.setVisibility(View.INVISIBLE);
                        txt_year.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // The extra last row is inflated but made invisible, so it takes space without showing
            // anything.
            if (i == tripList.size()) {
                v.setVisibility(View.INVISIBLE);
            } else {
                TripBaseEntity entity = tripList.get(i);
                ArrayList<TripEntity> newTripList = new ArrayList<>();
                newTripList.addAll(entity.getTrips());
                trip_listview = (CustomListView) v.findViewById(R.id.trip_listview);
                adapter = new TripAdapter(mActivity, R.layout.trip_child_item, newTripList, false);
                trip_listview.setAdapter(adapter);
            }

            underline_layout.addView(v);
        }
    }

    /**
     * Shows the placeholder: three rows with date and year hidden, the first two each listing five
     * entries with time "0" and one fixed remark, the third invisible, plus the visible start
     * button and a centered layout.
     */
    private void firstaddItem() {
        underline_layout.removeAllViews();
        btn_start.setVisibility(View.VISIBLE);
        trip_layout.setGravity(Gravity.CENTER);
        for (int i = 0; i < 3; i++) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.trip_item, underline_layout, false);
            TextView txt_date = (TextView) v.findViewById(R.id.txt_date);
            TextView txt_year = (TextView) v.findViewById(R.id.txt_year);
            txt_date.setVisibility(View.INVISIBLE);
            txt_year.setVisibility(View.INVISIBLE);
            if (i == 2) {
                v.setVisibility(View.INVISIBLE);
            } else {
                ArrayList<TripEntity> mlist = new ArrayList<>();
                for (int j = 0; j < 5; j++) {
                    TripEntity entity = new TripEntity();
                    entity.setTime("0");
                    if (i == 0) {
                        entity.setRemark("开启您的第一趟旅程");
                    }
                    if (i == 1) {
                        entity.setRemark("替素行侠搭桥，为旅行者引路");
                    }
                    mlist.add(entity);
                }
                trip_listview = (CustomListView) v.findViewById(R.id.trip_listview);
                adapter = new TripAdapter(mActivity, R.layout.trip_child_item, mlist, true);
                trip_listview.setAdapter(adapter);
            }

            underline_layout.addView(v);
        }
    }

    //获取进行中的行程
    private void getTripList() {
        RequestUrl url = app.bindUrl("/trip/doing", true);
        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "getTripList======" + object.toString());
                TokenListResult<TripBaseEntity> result = app.gson.fromJson(object,
                        new TypeToken<TokenListResult<TripBaseEntity>>() {
                        }.getType());
                Log.e(TAG, WidgetMessage.sourceType + "getTripList======" + result.getData().size());
                // A success code with a non-empty list hides the start button and draws the
                // timeline, and an empty list shows the placeholder. Any other code only toasts
                // the server message and leaves the current rows.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    ArrayList<TripBaseEntity> mlist = result.getData();
                    if (mlist.size() > 0) {
                        btn_start.setVisibility(View.GONE);
                        addItem(mlist);
                    } else {
                        firstaddItem();
                    }
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            // Failures go only to the base callback's handling; the rows already shown stay as
            // they are.
            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
            }
        });
    }

    @OnClick({R.id.txt_right, R.id.btn_start})
    void OnBtnClick(View v) {

        // Both actions first require a token, and without one the login screen opens. With a
        // token, txt_right opens the history fragment by name and btn_start sends a bundle with id
        // 2 to MainActivity through the app.
        switch (v.getId()) {
            case R.id.txt_right:
                //查询历史行程
                if (TextUtils.isEmpty(app.token)) {
                    openActivity(LoginActivity.class, null);
                } else {
                    openFragment("TripHistoryFragment");
                }
                break;
            case R.id.btn_start:
                //开启行程
                if (TextUtils.isEmpty(app.token)) {
                    openActivity(LoginActivity.class, null);
                    return;
                }
                Bundle bd = new Bundle();
                bd.putInt("id", 2);
                app.sendMsgToTarget(0, bd, MainActivity.class);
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

    @Override
    public MessageType[] getMsgTypes() {
        // The simple class name, TripFragment, is the source paired with type code 3 in the single
        // registered message type.
        String source = this.getClass().getSimpleName();
        return new MessageType[]{
                new MessageType(3, source),
        };
    }

    @Override
    public void invoke(WidgetMessage msg) {
        Log.e(TAG, "invoke=fragment==" + mActivity.getLocalClassName() + EdusohoApp.token);
        // A message only causes a refetch once a token exists; with no token the current rows
        // stay.
        if (!TextUtils.isEmpty(EdusohoApp.token)) {
            getTripList();
        }
    }
}
