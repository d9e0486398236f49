/*
 * Shows the user's activity orders as a paged list with pull-to-refresh and load-more.
 * onCreateView inflates and binds the layout, then defers initView to the next idle moment of the
 * main thread. initView wires the adapter, item clicks and both list actions, then posts the first
 * load. getEventOrderList turns the shared page counter into an offset and sends the request;
 * success replaces or extends the adapter rows, and failure rolls the counter back. invoke reloads
 * the first page.
 */
package com.alvatix.homestay.ui.fragment.account;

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

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.OrderEventAdapter;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.ResultListEntity;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.OrderEntity;
import com.alvatix.homestay.ui.event.EventOrderDetailsActivity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.EmptyView;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;
import com.alvatix.homestay.widget.recyclerview.adapter.Action;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.util.ArrayList;

public class OrderEventFragment extends BaseFragment {
    @Bind(R.id.recylerview)
    RefreshRecyclerView mRecyclerView;
    private OrderEventAdapter mAdapter;
    /**
     * One-based page counter shared by the refresh, load-more and response paths: refresh resets
     * it to 1, and load-more raises it before the request goes out.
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
        mTitle = "活动订单";
        setHasOptionsMenu(true);
        app = ((EdusohoApp) mActivity.getApplicationContext());
        // set up the list once the main thread is idle
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initView(view);
                // Returning false unregisters this idle handler after its first run, so initView
                // is not repeated on later idle moments.
                return false;
            }
        });
        return view;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void initView(View view) {
        mAdapter = new OrderEventAdapter(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View mStatusView) {
                // The size check keeps get from running on an empty data list; the tapped order
                // goes to the details screen as a serializable extra under "order".
                if (mAdapter.getData().size() != 0) {
                    OrderEntity entity = (OrderEntity) mAdapter.getData().get(position);
                    Bundle bd = new Bundle();
                    bd.putSerializable("order", entity);
                    openActivity(EventOrderDetailsActivity.class, bd);
                }

            }
        });
        // Pull-to-refresh always restarts from the first page.
        mRecyclerView.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                getEventOrderList(true);
            }
        });
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // The counter moves ahead before the request so the offset points at the next
                // page; a failed response moves it back.
                page++;
                getEventOrderList(false);
            }
        });
        // Posting puts the first load in a later message on the view's queue instead of running it
        // inside the idle callback.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getEventOrderList(true);
            }
        });
    }

    /**
     * isRefresh chooses between replacing the list from page 1 and appending the page that
     * load-more has already selected.
     */
    public void getEventOrderList(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        // lastId is a row offset, not an id: (page - 1) * LIMIT, so page 1 sends 0 and page 3
        // sends two pages' worth, 2 * LIMIT.
        RequestUrl url = app.bindUrl("/order/join_activity/list?lastId=" + (page - 1) * Const.LIMIT, true);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "getEventOrderList======" + object.toString());
                ResultListEntity<OrderEntity> result = app.gson.
                        fromJson(object, new TypeToken<ResultListEntity<OrderEntity>>() {
                        }.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    ArrayList<OrderEntity> mlist = result.getData();
                    // A refresh clears old rows first; an empty first page shows the empty-state
                    // header in place of rows, and a non-empty one removes any header left from
                    // before.
                    if (isRefresh) {
                        page = 1;
                        mAdapter.clear();
                        if (mlist.size() == 0) {
                            mAdapter.setHeader(new EmptyView(mContext, mActivity, "您还没有活动订单"));
                        } else {
                            mAdapter.setHeader(null);
                        }
                        mAdapter.addAll(mlist);
                        mRecyclerView.dismissSwipeRefresh();
                        mRecyclerView.getRecyclerView().scrollToPosition(0);

                    } else {
                        mAdapter.addAll(mlist);
                    }
                    // A page shorter than LIMIT is taken as the last one and the list stops
                    // offering more; a page of exactly LIMIT rows still allows one more request.
                    if (mlist.size() == 0 || mlist.size() < Const.LIMIT) {
                        mRecyclerView.showNoMore();
                    }
                } else {
                    // Any code other than "0" shows the server message and leaves the list
                    // unchanged; a failed load-more steps the page back so it is asked again.
                    if (!isRefresh) {
                        page--;
                    }
                    mActivity.longToast(result.getMsg());
                    mRecyclerView.dismissSwipeRefresh();
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
                // On a network error the refresh spinner is stopped and a failed load-more steps
                // the page back so it is asked again.
                if (!isRefresh) {
                    page--;
                }
                mRecyclerView.dismissSwipeRefresh();
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void invoke(WidgetMessage message) {
        Log.e(TAG, "invoke=fragment==" + "MineFragment" + "取消订单");

        // Any received message reloads from page 1; the message contents are not read.
        getEventOrderList(true);


    }

    /**
     * Registers a single message type, code 3, with this class's simple name as its source.
     */
    @Override
    public MessageType[] getMsgTypes() {
        String source = this.getClass().getSimpleName();
        return new MessageType[]{
                new MessageType(3, source)
        };
    }


}
