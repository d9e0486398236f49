/*
 * Shows a paged, searchable list of shops and opens the detail screen for a tapped item. initView
 * runs once, from an idle handler after onCreate. The first load, pull-to-refresh and every edit
 * of the search text call getHouseList(true); load-more increments page and calls
 * getHouseList(false). The fields keyword and page are shared between these callers and the
 * network callbacks. The callbacks step page back after a failed load-more, and they drop answers
 * that were requested for a keyword the user has since changed.
 */
package com.alvatix.homestay.ui.house;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.HouseAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenListResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.HouseEntity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.ClearEditText;
import com.alvatix.homestay.widget.EmptyView;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;
import com.alvatix.homestay.widget.recyclerview.adapter.Action;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.util.ArrayList;

public class HouseActivity extends ActionBarBaseActivity {
    @Bind(R.id.recylerview)
    RefreshRecyclerView mRecyclerView;
    @Bind(R.id.et_search)
    ClearEditText et_search;
    private HouseAdapter mAdapter;

    /**
     * An empty keyword means no "keyword" parameter is sent. initView seeds it from the "city"
     * extra, and the search box overwrites it on every edit.
     */
    private String keyword = "";
    /**
     * One-based page number. getHouseList turns it into the lastId offset, and the callbacks keep
     * it equal to the last page that loaded.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.house_activity);
        // An idle handler that returns false runs once and is then removed, so initView runs a
        // single time, when the main queue first goes idle after the layout is set.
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
        // The action bar is hidden again each time the screen resumes, not only on creation.
        mActivity.hideActionBar();
    }

    @Override
    public void initView() {
        super.initView();
        Bundle bd = getIntent().getExtras();
        String city = bd.getString("city");
        // A non-empty "city" extra becomes the starting keyword, so the first load is already
        // filtered by it.
        if (!TextUtils.isEmpty(city))
            keyword = city;

        mAdapter = new HouseAdapter<>(mActivity);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View v) {
                // Clicks are ignored while the adapter holds no items. Otherwise the shop id of
                // the item at that position is sent to the detail screen as "shopId".
                if (mAdapter.getData().size() != 0) {
                    HouseEntity entity = (HouseEntity) mAdapter.getData().get(position);
                    Bundle bd = new Bundle();
                    bd.putSerializable("shopId", entity.getShopId());
                    openActivity(HouseDetailsActivity.class, bd);
                }
            }
        });
        mRecyclerView.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                getHouseList(true);
            }
        });
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // page is advanced before the request. The callbacks undo this on failure, so a
                // retry asks for the same page again.
                page++;
                getHouseList(false);
            }
        });

        // The first fetch is queued on the recycler view's message loop rather than started inside
        // initView.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getHouseList(true);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is trimmed, so text made only of spaces gives an empty keyword and lists
                // everything. Each change sends a new first-page request.
                keyword = s.toString().trim();
                getHouseList(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick(R.id.txt_cancel)
    void OnBtnClick(View v) {
        // txt_cancel is the only id routed here, and it simply closes the screen.
        switch (v.getId()) {
            case R.id.txt_cancel:
                finish();
                break;
        }
    }

    private void getHouseList(final boolean isRefresh) {
        // A refresh always starts again from the first page
        if (isRefresh)
            page = 1;
        RequestUrl url;
        if (keyword.equals("")) {
            // lastId is the number of items on earlier pages. For example, page 3 with a LIMIT of
            // 10 gives lastId=20, and a refresh (page 1) gives lastId=0.
            url = app.bindUrl("/shop/list?lastId=" + (page - 1) * Const.LIMIT, true);
        } else {
            url = app.bindUrl("/shop/list?lastId=" + (page - 1) * Const.LIMIT, true);
            // As a parameter the keyword is encoded, so spaces, "&" or "#" in it stay part of it.
            url.getParams().put("keyword", keyword);
        }
        // Captures the keyword this request was sent for, so the callback can compare it with the
        // keyword current at that time.
        final String asked = keyword;
        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("ActionBarBaseActivity", keyword + "getHouseList======" + object.toString());
                // An answer for a keyword the user has since changed is stale and dropped.
                if (!asked.equals(keyword)) {
                    return;
                }
                // The body is parsed as a list result of HouseEntity before its code is checked.
                TokenListResult<HouseEntity> result = app.gson.fromJson(object, new TypeToken<TokenListResult<HouseEntity>>() {
                }.getType());
                Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "getHouseList======大小" + (result.getData() == null ? 0 : result.getData().size()));
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    ArrayList<HouseEntity> mlist = result.getData();
                    if (isRefresh) {
                        // A refresh replaces the whole list: old items are cleared and the page is
                        // pinned to 1.
                        page = 1;
                        mAdapter.clear();
                        // An empty result shows an empty-state view with a not-found message as
                        // the header. Any other result removes that header, so it never stays
                        // above real items.
                        if (mlist.size() == 0)
                            mAdapter.setHeader(new EmptyView(mContext, mActivity, "未找到相关信息"));
                        else
                            mAdapter.setHeader(null);
                        mAdapter.addAll(mlist);
                        mRecyclerView.dismissSwipeRefresh();
                        // After a refresh the list jumps back to the top, so the new results are
                        // seen from the first item.
                        mRecyclerView.getRecyclerView().scrollToPosition(0);
                    } else {
                        mAdapter.addAll(mlist);
                    }
                    // A page shorter than LIMIT is treated as the last page. For example, with a
                    // LIMIT of 10, a page of 7 items shows the no-more footer, and so does an
                    // empty page.
                    if (mlist.size() == 0 || mlist.size() < Const.LIMIT)
                        mRecyclerView.showNoMore();
                } else {
                    // A non-success code shows the server's message and stops the spinner. A
                    // failed load-more also steps the page back, just as the network-error path
                    // does.
                    mActivity.longToast(result.getMsg());
                    mRecyclerView.dismissSwipeRefresh();
                    if (!isRefresh) {
                        page--;
                    }
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
                // The refresh spinner is also dismissed on network error, so it does not keep
                // spinning, and a failed load-more steps the page back.
                mRecyclerView.dismissSwipeRefresh();
                if (!isRefresh) {
                    page--;
                }
            }
        });
    }
}
