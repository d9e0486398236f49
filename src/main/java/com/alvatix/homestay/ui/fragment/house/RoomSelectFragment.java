/*
 * Lists a shop's rooms in a pull-to-refresh list that loads further pages on scroll. Tapping a
 * room opens HouseOrderActivity with that room and the shop name. The shop arrives as a serialized
 * HouseEntity in setArguments, and its id and name are kept. onCreateView binds the layout and
 * defers initData until the main looper goes idle. initData wires the adapter, the click listener
 * and the refresh and load-more actions, then posts the first refresh. getRoomList sends a GET and
 * merges the parsed TokenListResult into the adapter. page counts from 0 here: it is set to 0 on a
 * successful refresh, raised before a load-more and lowered if that load fails.
 */
package com.alvatix.homestay.ui.fragment.house;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.RoomSelectAdapter;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenListResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.HouseEntity;
import com.alvatix.homestay.models.bean.RoomEntity;
import com.alvatix.homestay.ui.house.HouseOrderActivity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.EmptyView;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;
import com.alvatix.homestay.widget.recyclerview.adapter.Action;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.util.ArrayList;

/**
 * 房型选择
 */
public class RoomSelectFragment extends BaseFragment {

    @Bind(R.id.recylerview)
    RefreshRecyclerView mRecyclerView;

    private RoomSelectAdapter mAdapter;
    /**
     * Set to 0 by each successful refresh. A load-more then asks from page × Const.LIMIT, so the
     * first load-more after a refresh uses page 1 and offset 1 × LIMIT.
     */
    private int page = 1;
    private String shopId = "";
    /**
     * Passed on to HouseOrderActivity with the tapped room.
     */
    private String shopName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mingxi_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "房型选择";
        setHasOptionsMenu(true);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        app = (EdusohoApp) mActivity.getApplicationContext();
        // Returning false removes the idle handler after one call, so initData runs once, after
        // the messages already queued.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // 在这里执行加载数据的方法
                initData(view);
                return false;
            }
        });
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must carry a HouseEntity under "shop"; the id and name are copied out of it here,
        // before any request is built.
        HouseEntity entity = (HouseEntity) args.getSerializable("shop");
        shopId = entity.getShopId();
        shopName = entity.getShopName();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    private void initData(View view) {
        changeTitle(mTitle);
        mAdapter = new RoomSelectAdapter(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        // The size check skips the lookup when the adapter holds no rooms, as when only the
        // empty-state header is shown. Otherwise, position is used as an index into the adapter's
        // data.
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                if (mAdapter.getData().size() != 0) {
                    RoomEntity entity = (RoomEntity) mAdapter.getData().get(position);
                    Bundle bd = new Bundle();
                    // The room goes as a serializable extra and the shop name as a string extra
                    // for the order screen.
                    bd.putSerializable("room", entity);
                    bd.putString("shopName", shopName);
                    openActivity(HouseOrderActivity.class, bd);
                }
            }
        });
        // Refresh leaves page untouched until a response succeeds. Its request always asks from
        // offset 0, so a failed refresh keeps page matching the rows still shown.
        mRecyclerView.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                getRoomList(true);
            }
        });
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // page is incremented first, so getRoomList asks for the rooms after those shown.
                page++;
                getRoomList(false);
            }
        });
        // The first refresh is posted to the view's queue, so it runs after initData has finished
        // wiring the list.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getRoomList(true);
            }
        });
    }

    /**
     * 房间列表
     */
    private void getRoomList(final boolean isRefresh) {
        // Page counts from 0 here, so load-more asks from offset page * 10.
        RequestUrl url = app.bindUrl("/shop/room/list?shopId=" + shopId + "&lastId=" + (isRefresh ? 0 : page * Const.LIMIT), true);
        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String jsonObject, AjaxStatus status) {
                Log.e(TAG, WidgetMessage.sourceType + "getRoomList======" + jsonObject.toString());
                TokenListResult<RoomEntity> result = app.gson.fromJson(jsonObject, new TypeToken<TokenListResult<RoomEntity>>() {
                }.getType());
                // Only a response whose code equals Const.SUCCESS_CODE changes the list. Any other
                // response shows its message and undoes a load-more's page step.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    ArrayList<RoomEntity> mlist = result.getData();
                    if (isRefresh) {
                        // Resetting to 0 makes the next load-more ask from 1 × Const.LIMIT, just
                        // past the rows this refresh loaded.
                        page = 0;
                        mAdapter.clear();
                        // An empty refresh result shows an EmptyView header. A non-empty one
                        // clears the header, so an earlier empty state does not stay above new
                        // rows.
                        if (mlist.size() == 0) {
                            mAdapter.setHeader(new EmptyView(mContext, mActivity, "暂无客房信息"));
                        } else {
                            mAdapter.setHeader(null);
                        }
                        mAdapter.addAll(mlist);
                        // After a refresh, the spinner is stopped and the list jumps back to its
                        // first row.
                        mRecyclerView.dismissSwipeRefresh();
                        mRecyclerView.getRecyclerView().scrollToPosition(0);
                    } else {
                        mAdapter.addAll(mlist);
                    }
                    // A page shorter than Const.LIMIT is taken as the last one and shows the
                    // no-more footer. A full page keeps load-more active.
                    if (mlist.size() == 0 || mlist.size() < Const.LIMIT) {
                        mRecyclerView.showNoMore();
                    }
                } else {
                    mActivity.longToast(result.getMsg());
                    mRecyclerView.dismissSwipeRefresh();
                    // Only a load-more raised page, so only a load-more steps it back.
                    if (!isRefresh) {
                        page--;
                    }
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
                // On failure the refresh spinner is stopped and a load-more's page stepped back;
                // the list keeps its current items.
                mRecyclerView.dismissSwipeRefresh();
                if (!isRefresh) {
                    page--;
                }
            }
        });
    }

    @OnClick({})
    void OnBtnClick(View view) {
        switch (view.getId()) {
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
