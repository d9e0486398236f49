/*
 * Shows the user's wallet log as a paged list in a RefreshRecyclerView. On the first idle pass
 * after the view is created, initData sets up the adapter and the refresh and load-more actions,
 * then posts an initial refresh. getWalletLogList is the single request path: it turns the shared
 * page counter into a lastId offset, then either replaces the list or appends to it, and marks the
 * end of data when a page comes back short. Refresh, load-more and both failure handlers all
 * change the same page counter.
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
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.MingXiAdapter;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.ResultListEntity;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.WalletEntity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.EmptyView;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;
import com.alvatix.homestay.widget.recyclerview.adapter.Action;

import java.util.ArrayList;

public class MingXiFragment extends BaseFragment {

    @Bind(R.id.recylerview)
    RefreshRecyclerView mRecyclerView;
    private MingXiAdapter mAdapter;
    /**
     * This is the 1-based number of the last page requested. Refresh sets it to 1, load-more
     * raises it before the request, and failures lower it again.
     */
    private int page = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mingxi_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "明细";
        setHasOptionsMenu(true);
        // The flag is set on the whole hosting activity's window, not only on this fragment's
        // view.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        app = (EdusohoApp) mActivity.getApplicationContext();
        // Setup waits for the main queue to go idle and runs once, since returning false drops the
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
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initData(View view) {
        changeTitle(mTitle);
        mAdapter = new MingXiAdapter(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                getWalletLogList(true);
            }
        });
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // page advances before the request is sent; a failed request takes it back.
                page++;
                getWalletLogList(false);
            }
        });

        // The first load is posted to the list view so it runs after the view's pending work, and
        // it uses the same refresh path as a pull-down.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getWalletLogList(true);
            }
        });

    }
    /**
     * 钱包明细
     */
    public void getWalletLogList(final boolean isRefresh){
        // A refresh asks for the first page again.
        if (isRefresh) {
            page = 1;
        }
        // lastId is an item offset computed as (page - 1) * Const.LIMIT: page 1 sends 0, and page
        // 3 sends 2 × LIMIT.
        RequestUrl url = app.bindUrl("/user/wallet_log?lastId=" + (page - 1) * Const.LIMIT, true);
        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "getWalletLogList======" + object.toString());
                ResultListEntity<WalletEntity> result = app.gson.fromJson(object, new TypeToken<ResultListEntity<WalletEntity>>() {
                }.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    ArrayList<WalletEntity> mlist = result.getData();
                    // A refresh clears the adapter before adding, shows an EmptyView header when
                    // nothing came back and removes it otherwise, stops the spinner and scrolls to
                    // the top; a load-more only appends.
                    if (isRefresh) {
                        page = 1;
                        mAdapter.clear();
                        if (mlist.size() == 0) {
                            mAdapter.setHeader(new EmptyView(mContext, mActivity, "暂无钱包明细"));
                        } else {
                            mAdapter.setHeader(null);
                        }
                        mAdapter.addAll(mlist);
                        mRecyclerView.dismissSwipeRefresh();
                        mRecyclerView.getRecyclerView().scrollToPosition(0);
                    } else {
                        mAdapter.addAll(mlist);

                    }
                    // A page with fewer than Const.LIMIT items, including an empty one, is taken
                    // as the last, so showNoMore stops further loading. A full page leaves
                    // load-more on, and the next load-more may then return zero items.
                    if (mlist.size() == 0 || mlist.size() < Const.LIMIT) {
                        mRecyclerView.showNoMore();
                    }
                } else {
                    // A non-success code shows the server message and keeps the current items; a
                    // load-more's page is lowered so the next attempt asks for the same page.
                    mActivity.longToast(result.getMsg());
                    mRecyclerView.dismissSwipeRefresh();
                    if (!isRefresh) {
                        page--;
                    }
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
                // On error the refresh spinner is dismissed and a load-more's page taken back.
                // The list is left as it was.
                mRecyclerView.dismissSwipeRefresh();
                if (!isRefresh) {
                    page--;
                }

            }
        });

    }
    /**
     * 按钮点击监听
     */
    @OnClick({})
    void OnBtnClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

}
