/*
 * Shows a shop's reviews in a pull-to-refresh list that loads further pages as the user scrolls.
 * The shop id comes in through setArguments. onCreateView inflates and binds the layout, then
 * defers initData until the main looper first goes idle. initData wires the adapter and the
 * refresh and load-more actions and posts the first refresh. Every load goes through
 * getReviewList, which sends the request and merges the parsed page into the adapter. The page
 * field is shared by the actions and the response handlers: refresh sets it to 1, load-more raises
 * it before the request, and a failed load-more lowers it again.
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
import com.alvatix.homestay.adapter.RoomReviewAdapter;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.ResultListEntity;
import com.alvatix.homestay.models.bean.ReviewEntity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.EmptyView;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;
import com.alvatix.homestay.widget.recyclerview.adapter.Action;

import java.util.ArrayList;

/**
 * 用户评论
 */
public class ReviewFragment extends BaseFragment {

    @Bind(R.id.recylerview)
    RefreshRecyclerView mRecyclerView;

    private RoomReviewAdapter mAdapter;
    /**
     * Page counter that starts at 1. The request offset is (page - 1) × Const.LIMIT, so page 1
     * asks from 0 and page 3 asks from 2 × LIMIT.
     */
    private int page = 1;
    /**
     * Replaced by the "shopId" argument in setArguments before any request is built.
     */
    private String shopId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mingxi_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "用户评论";
        setHasOptionsMenu(true);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        app = (EdusohoApp) mActivity.getApplicationContext();
        // The idle handler returns false, so it is removed after one call and initData runs once,
        // after the messages already queued are handled.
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
        // The shop id is read when the arguments are set, so args must not be null; getString
        // yields null when the key is absent.
        shopId = args.getString("shopId");
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    private void initData(View view) {
        changeTitle(mTitle);
        mAdapter = new RoomReviewAdapter(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        // Refresh puts page back to 1 before requesting, so the request asks from offset 0.
        mRecyclerView.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                page = 1;
                getReviewList(true);
            }
        });
        // Load-more raises page before the request so the offset points past the rows already
        // shown.
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                page++;
                getReviewList(false);
            }
        });
        // The first refresh is posted to the view's queue, so it runs after initData has finished
        // wiring the list.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getReviewList(true);
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getReviewList(final boolean isRefresh) {
        // The offset is built from page. With page 2, lastId is 1 × Const.LIMIT.
        RequestUrl url = app.bindUrl("/shop/comment/list?shopId=" + shopId + "&lastId=" + ((page - 1) * Const.LIMIT), true);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String jsonObject, AjaxStatus status) {
                Log.e(TAG, page + "getReviewList======" + jsonObject.toString());
                ResultListEntity<ReviewEntity> result = app.gson.fromJson(jsonObject, new TypeToken<ResultListEntity<ReviewEntity>>() {
                }.getType());
                // Only a response whose code equals Const.SUCCESS_CODE changes the list. Any other
                // response shows its message and undoes a load-more's page step.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    ArrayList<ReviewEntity> mlist = result.getData();
                    if (isRefresh) {
                        page = 1;
                        mAdapter.clear();
                        // An empty refresh result shows an EmptyView header. A non-empty one
                        // clears the header, so an earlier empty state does not linger above the
                        // new rows.
                        if (mlist.size() == 0) {
                            mAdapter.setHeader(new EmptyView(mContext, mActivity, "暂无评论"));
                        } else {
                            mAdapter.setHeader(null);
                        }
                        mAdapter.addAll(mlist);
                        // After a refresh, the spinner is stopped and the list jumps back to the
                        // first row.
                        mRecyclerView.dismissSwipeRefresh();
                        mRecyclerView.getRecyclerView().scrollToPosition(0);
                    } else {
                        mAdapter.addAll(mlist);
                    }
                    // A page shorter than Const.LIMIT is taken as the last one, so the no-more
                    // footer is shown. A full page leaves load-more active.
                    if (mlist.size() == 0 || mlist.size() < Const.LIMIT) {
                        mRecyclerView.showNoMore();
                    }
                } else {
                    mActivity.longToast(result.getMsg());
                    mRecyclerView.dismissSwipeRefresh();
                    // Only a load-more advanced page, so only a load-more steps it back.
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
