/*
 * Shows the user's liked houses as a paged list that can be refreshed, extended by load-more, and
 * switched into the adapter's selection state with the delete icon. onCreateView binds the views
 * and queues initView for the next idle moment; initView wires the adapter and listeners and
 * starts the first load. getHouseCollectList sends whatever page currently holds, so callers set
 * it beforehand: invoke resets it to 1 and load-more increments it. The callback replaces the list
 * on a refresh or appends to it otherwise, and a failed load-more rolls page back.
 */
package com.alvatix.homestay.ui.fragment.collect;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.CollectHouseAdapter;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.ResultListEntity;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.HouseEntity;
import com.alvatix.homestay.ui.house.HouseDetailsActivity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.EmptyView;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;
import com.alvatix.homestay.widget.recyclerview.adapter.Action;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.util.ArrayList;

/**
 * 收藏夹
 */
public class CollectHouseFragment extends BaseFragment {

    @Bind(R.id.recylerview)
    RefreshRecyclerView mRecyclerView;
    @Bind(R.id.txt_like)
    TextView txt_like;
    @Bind(R.id.img_del)
    ImageView img_del;

    private CollectHouseAdapter mAdapter;
    /**
     * Holds whether the adapter is in selection state; the delete icon flips it and pushes the new
     * value into the adapter.
     */
    private boolean isDel = false;
    /**
     * One-based page number that sets the offset of the next request.
     */
    private int page = 1;
    int n = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.collect_recyclerview, null);
        ButterKnife.bind(this, view);

        mTitle = "收藏的民宿";
        setHasOptionsMenu(true);

        app = (EdusohoApp) mActivity.getApplicationContext();
        // A one-shot idle handler: returning false removes it after initView has run once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initView(view);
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

        txt_like.setText("喜爱的民宿");
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state, swaps the icon to match, and redraws all rows so they
                // show the new selection state.
                isDel = !isDel;
                if (isDel) {
                    img_del.setImageDrawable(getResources().getDrawable(R.drawable.btn_delete_black_open));
                } else {
                    img_del.setImageDrawable(getResources().getDrawable(R.drawable.btn_delete_black));
                }
                mAdapter.setSeclection(isDel);
                mAdapter.notifyDataSetChanged();

            }
        });

        mAdapter = new CollectHouseAdapter(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View v) {
                if ((mAdapter.getData().size() == 0) && position < mAdapter.getData().size())
                    return;

                // Opens the house detail screen with the entry's shop id put as a Serializable
                // under shopId.
                HouseEntity entity = (HouseEntity) mAdapter.getData().get(position);

                Bundle bd = new Bundle();
                bd.putSerializable("shopId", entity.getShopId());
                mActivity.openActivity(HouseDetailsActivity.class, bd);
            }
        });

        // The first load uses page's starting value of 1 and the refresh handling, so the list is
        // replaced.
        getHouseCollectList(true);
        mRecyclerView.setRefreshing(false);

        // Each load-more advances page before requesting; a failed request undoes that step.
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                page++;
                getHouseCollectList(false);
            }
        });





    }

    /**
     * 获取民宿收藏列表
     *
     * @param isRefresh 是否刷新
     */
    public void getHouseCollectList(final boolean isRefresh) {

        // Without a token no request is sent and the list stays as it is.
        if (!TextUtils.isEmpty(app.token)) {

            // lastId is the number of items before this page: page 1 sends 0 and page 3 sends 2 *
            // Const.LIMIT.
            RequestUrl url = app.bindUrl("/user/mylike/shop?lastId=" + (page - 1) * Const.LIMIT, true);
            mActivity.ajaxPost(url, new ResultCallback() {

                @Override
                public void callback(String url, String object, AjaxStatus ajaxStatus) {
                    Log.e(TAG, WidgetMessage.sourceType + "getHouseCollectList======" + object.toString());
                    ResultListEntity<HouseEntity> result = app.gson.fromJson(object, new TypeToken<ResultListEntity<HouseEntity>>() {
                    }.getType());
                    if (result.getCode().equals(Const.SUCCESS_CODE)) {
                        ArrayList<HouseEntity> mlist = result.getData();
                        // A refresh sets page to 1 only once the response arrives, then clears the
                        // old rows, shows an empty-state footer or removes it, adds the items and
                        // scrolls to the top.
                        if (isRefresh) {
                            page = 1;
                            mAdapter.clear();
                            if (mlist.size() == 0) {
                                mAdapter.setFooter(new EmptyView(mContext, mActivity, "暂未收藏民宿"));
                            } else {
                                mAdapter.setFooter(null);
                            }
                            mAdapter.addAll(mlist);
                            mRecyclerView.dismissSwipeRefresh();
                            mRecyclerView.getRecyclerView().scrollToPosition(0);
                        } else {
                            mAdapter.addAll(mlist);
                        }

                        // A short page, with fewer than Const.LIMIT items or none, puts the list
                        // in its no-more state; a full page does not call showNoMore.
                        if (mlist.size() == 0 || mlist.size() < Const.LIMIT)
                            mRecyclerView.showNoMore();
                    } else {
                        // On a non-success code the server message is shown, the refresh indicator
                        // is stopped, and a failed load-more steps page back so that a retry asks
                        // for the same page.
                        mActivity.longToast(result.getMsg());
                        mRecyclerView.dismissSwipeRefresh();
                        if (!isRefresh) {
                            page--;
                        }
                    }

                }

                @Override
                public void error(String url, AjaxStatus ajaxStatus) {
                    // Dismisses the refresh indicator on failure, so it does not keep spinning. A
                    // failed load-more steps the page back, so the next one asks for the same page.
                    super.error(url, ajaxStatus);
                    mRecyclerView.dismissSwipeRefresh();
                    if (!isRefresh) {
                        page--;
                    }
                }


            });
        }

    }

    @Override
    public void invoke(WidgetMessage message) {
        Log.e(TAG, "invoke=fragment==收藏" + mActivity.getLocalClassName());
        // page is reset before the request because getHouseCollectList builds lastId from the
        // current page.
        page = 1;
        getHouseCollectList(true);
    }


    @Override
    public MessageType[] getMsgTypes() {
        // Declares one message type, pairing the value 3 with this class's simple name as its
        // source.
        String source = this.getClass().getSimpleName();
        return new MessageType[]{
                new MessageType(3, source)
        };
    }


}
