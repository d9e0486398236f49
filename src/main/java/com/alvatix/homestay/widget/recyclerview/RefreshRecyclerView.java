/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and passes refresh and load-more control through.
 * The load-more Action is kept in a field and given to the RecyclerAdapter whichever of setAdapter
 * and setLoadMoreAction runs first, so the two can be called in either order. dismissSwipeRefresh
 * stops both the pull spinner and any load-more in progress in one call.
 */
package com.alvatix.homestay.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alvatix.homestay.widget.recyclerview.adapter.Action;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

/**
 * SwipeRefreshLayout around a RecyclerView. Swipe-to-refresh stays off until addRefreshAction.
 */
public class RefreshRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout mSwipe;
    private final RecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;
    /**
     * Kept so that an adapter set later still receives the load-more action.
     */
    private Action mLoadMoreAction;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipe = new SwipeRefreshLayout(context);
        // Off, so a pull gesture does nothing until addRefreshAction supplies a handler.
        mSwipe.setEnabled(false);
        mRecyclerView = new RecyclerView(context);
        mSwipe.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerAdapter adapter) {
        mAdapter = adapter;
        if (mLoadMoreAction != null) {
            // The action reaches the adapter before the adapter is attached to the RecyclerView.
            adapter.setLoadMoreAction(mLoadMoreAction);
        }
        mRecyclerView.setAdapter(adapter);
    }

    public void addRefreshAction(final Action action) {
        mSwipe.setEnabled(true);
        // Each call replaces the earlier listener. The spinner keeps turning after the action runs
        // until dismissSwipeRefresh or setRefreshing(false) is called.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                action.onAction();
            }
        });
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
        if (mAdapter != null) {
            mAdapter.setLoadMoreAction(action);
        }
    }

    public void showNoMore() {
        // Without an adapter this does nothing, and the no-more state is not kept for an adapter
        // set later.
        if (mAdapter != null) {
            mAdapter.showNoMore();
        }
    }

    public void dismissSwipeRefresh() {
        mSwipe.setRefreshing(false);
        if (mAdapter != null) {
            mAdapter.stopLoadMore();
        }
    }

    public void setRefreshing(boolean refreshing) {
        mSwipe.setRefreshing(refreshing);
    }

    /**
     * Gives access to the inner RecyclerView for settings not passed through here.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
