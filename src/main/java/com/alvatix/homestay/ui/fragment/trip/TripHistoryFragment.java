/*
 * Shows a paged list of past trips in a pull-to-refresh recycler view. Setup waits for the first
 * idle moment of the main looper. initData then wires the adapter and the refresh and load-more
 * actions, and posts the first load. Every load goes through getTripList, which turns the shared
 * page counter into a lastId offset, fetches JSON, and either replaces or appends the adapter
 * contents. Load-more raises the page before the request, and each failure path lowers it again.
 */
package com.alvatix.homestay.ui.fragment.trip;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.TripBaseAdapter;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenListResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.TripBaseEntity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.EmptyView;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;
import com.alvatix.homestay.widget.recyclerview.adapter.Action;

import java.util.ArrayList;

public class TripHistoryFragment extends BaseFragment {

    @Bind(R.id.recylerview)
    RefreshRecyclerView mRecyclerView;

    private TripBaseAdapter mAdapter;

    /**
     * One-based number of the last page requested. A refresh resets it to 1 and load-more raises
     * it.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.refresh_recyclerview, null);
        ButterKnife.bind(this, view);
        mTitle = "历史行程";
        setHasOptionsMenu(true);
        app = (EdusohoApp) mActivity.getApplicationContext();
        // initData runs once the main queue goes idle, after the view has been returned; returning
        // false removes the handler so setup happens only once.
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
     * Must run after binding because it uses mRecyclerView, and it creates the adapter that every
     * later load writes into.
     */
    private void initData(View view) {
        changeTitle(mTitle);
        mAdapter = new TripBaseAdapter(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                getTripList(true);
            }
        });
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // The page is raised before the request so getTripList computes the next offset;
                // the success-code check and the error callback undo this when the load fails.
                page++;
                getTripList(false);
            }
        });
        // The first refresh is posted to the view's queue rather than run inline.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getTripList(true);
            }
        });
    }

    public void getTripList(final boolean isRefresh) {
        // a refresh always requests the first page
        if (isRefresh) {
            page = 1;
        }
        // The offset is (page - 1) * Const.LIMIT: page 1 sends lastId=0, and page 3 sends
        // lastId=2*Const.LIMIT.
        RequestUrl url = app.bindUrl("/trip/history" + "?lastId=" + (page-1)*Const.LIMIT, true);
        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "getTripList======" + object.toString());
                TokenListResult<TripBaseEntity> result = app.gson.fromJson(object, new TypeToken<TokenListResult<TripBaseEntity>>() {
                }.getType());
                // Only a code equal to Const.SUCCESS_CODE counts as success; any other code takes
                // the toast branch below.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    ArrayList<TripBaseEntity> mlist = result.getData();
                    if (isRefresh) {
                        page = 1;
                        // On refresh the adapter index and items are cleared first. An empty
                        // result then shows an empty-state header in place of rows, and a
                        // non-empty one removes that header.
                        mAdapter.initIndex();
                        mAdapter.clear();
                        if (mlist.size() == 0) {
                            mAdapter.setHeader(new EmptyView(mContext, mActivity, "暂无历史行程"));
                        } else {
                            mAdapter.setHeader(null);
                        }
                        mAdapter.addAll(mlist);
                        // A refresh also stops the spinner and scrolls to the top so the new first
                        // page is in view.
                        mRecyclerView.dismissSwipeRefresh();
                        mRecyclerView.getRecyclerView().scrollToPosition(0);
                    } else {
                        mAdapter.addAll(mlist);
                    }
                    // A page shorter than Const.LIMIT marks the end of the list and shows the
                    // no-more footer; a full page leaves load-more available.
                    if (mlist.size() < Const.LIMIT) {
                        mRecyclerView.showNoMore();
                    }
                } else {
                    // A non-success code shows the server message and stops the spinner. For a
                    // load-more it also steps the page back, the same as the error path.
                    mActivity.longToast(result.getMsg());
                    mRecyclerView.dismissSwipeRefresh();
                    if (!isRefresh) {
                        page -= 1;
                    }
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
                // The refresh spinner is stopped on error. The adapter contents stay as they
                // were, and a failed load-more steps the page back, so the next one asks for the
                // same page.
                if (!isRefresh) {
                    page -= 1;
                }
                mRecyclerView.dismissSwipeRefresh();
            }
        });
    }

    @OnClick({})
    void OnBtnClick(View v) {
        v.getId();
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
