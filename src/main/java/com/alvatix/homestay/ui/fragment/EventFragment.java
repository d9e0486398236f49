/*
 * Shows a paged list of events fetched from the activity/list endpoint, where tapping a row opens
 * its details. onCreateView inflates and binds the layout and defers initData to the first idle
 * moment of the main queue. initData sets up the adapter and list, loads page one and registers
 * load-more. getEventList shares the page counter with the load-more action: refreshes reset it to
 * 1, load-more raises it first, and failures lower it again. invoke reloads from page one when
 * message type 3 arrives.
 */
package com.alvatix.homestay.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.EventAdapter;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.ResultListEntity;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.EventEntity;
import com.alvatix.homestay.ui.event.EventDetailsActivity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.EmptyView;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;
import com.alvatix.homestay.widget.recyclerview.adapter.Action;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.util.ArrayList;

public class EventFragment extends BaseFragment {

    @Bind(R.id.recylerview)
    RefreshRecyclerView mRecyclerView;
    @Bind(R.id.txt_title)
    TextView txt_title;

    /**
     * One-based page counter; the request turns it into an offset, so page 1 starts at lastId 0.
     */
    private int page = 1;
    private EventAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.event_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "活动";
        setHasOptionsMenu(true);
        app = (EdusohoApp) mActivity.getApplicationContext();
        // Runs initData once, after the main queue goes idle; returning false unregisters the
        // handler.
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
        txt_title.setText(mTitle);
        mAdapter = new EventAdapter<EventEntity>(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View v) {
                // Ignores taps on positions with no backing item, such as any row past the end of
                // the data.
                if (mAdapter.getData().size() == 0 || position >= mAdapter.getData().size()) {
                    return;
                }

                EventEntity entity = (EventEntity) mAdapter.getData().get(position);
                Bundle bd = new Bundle();
                bd.putSerializable("activityId", entity.getActivityId());
                openActivity(EventDetailsActivity.class, bd);
            }
        });
        // The first load is a refresh, so it resets page to 1 and replaces the list.
        getEventList(true);
        mRecyclerView.setRefreshing(false);
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // page moves forward before the request; getEventList steps it back if that
                // request fails.
                page += 1;
                getEventList(false);
            }
        });
    }

    public void getEventList(final boolean isRefresh) {
        // a refresh always requests the first page
        if (isRefresh) {
            page = 1;
        }
        // lastId is the count of items on earlier pages: with a LIMIT of 10, page 3 asks for
        // lastId 20.
        RequestUrl url = app.bindUrl("/activity/list?lastId=" + (page - 1) * Const.LIMIT, true);
        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "getEventList======" + object.toString());
                // The body is parsed as a ResultListEntity of EventEntity; only a code equal to
                // Const.SUCCESS_CODE counts as success.
                ResultListEntity<EventEntity> result = app.gson.fromJson(object, new TypeToken<ResultListEntity<EventEntity>>() {
                }.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    ArrayList<EventEntity> mlist = result.getData();
                    if (isRefresh) {
                        // Refresh replaces the list: it clears the adapter, shows an EmptyView
                        // header when nothing came back or removes that header otherwise, then
                        // scrolls to the top.
                        page = 1;
                        mAdapter.clear();
                        if (mlist.size() == 0) {
                            mAdapter.setHeader(new EmptyView(mContext, mActivity, "暂无活动"));
                        } else {
                            mAdapter.setHeader(null);
                        }
                        mAdapter.addAll(mlist);
                        mRecyclerView.dismissSwipeRefresh();
                        mRecyclerView.getRecyclerView().scrollToPosition(0);
                    } else {
                        mAdapter.addAll(mlist);

                    }
                    // A short page ends paging: with a LIMIT of 10, a reply of 7 items calls
                    // showNoMore, while exactly 10 leaves load-more enabled.
                    if (mlist.size() == 0 || mlist.size() < Const.LIMIT) {
                        mRecyclerView.showNoMore();
                    }
                } else {
                    // A non-success code shows the server message and, for load-more, rolls page
                    // back so the same page is asked for next time.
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
                // A failed request stops the refresh spinner and leaves the list unchanged. A
                // failed load-more steps the page back, so the next one asks for the same page.
                if (!isRefresh) {
                    page -= 1;
                }
                mRecyclerView.dismissSwipeRefresh();
            }
        });
    }

    @Override
    public void invoke(WidgetMessage message) {
        Log.e(TAG, "invoke=fragment==" + mActivity.getLocalClassName());
        // Any subscribed message reloads the list from page one.
        getEventList(true);
    }

    @Override
    public MessageType[] getMsgTypes() {
        // Subscribes to message type 3 with this class's simple name as source, which routes it to
        // invoke.
        String source = this.getClass().getSimpleName();
        return new MessageType[]{
                new MessageType(3, source)};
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
