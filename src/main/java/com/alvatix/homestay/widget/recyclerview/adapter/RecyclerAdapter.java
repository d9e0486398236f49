/*
 * Drives a RecyclerView whose rows come in a fixed order: optional header, data rows, a load-more
 * row, optional footer. setHeader, setFooter, setLoadMoreAction, addAll and clear each change
 * state, call recount() to rebuild moreShown and mViewCount, and then notify, so getItemCount and
 * getItemViewType read a count that matches. Header, footer and load-more rows get holders built
 * here, while data rows come from the subclass's onCreateBaseViewHolder. Binding the load-more row
 * starts the load action, and the loading latch it sets is released only by addAll, clear,
 * showNoMore or stopLoadMore.
 */
package com.alvatix.homestay.widget.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with an optional header, the data rows, a load-more row and an optional
 * footer, in that order. mViewCount is the number of rows shown.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    /**
     * Distinct from 0, which getItemViewType returns for every data row, so onCreateBaseViewHolder
     * only ever receives viewType 0.
     */
    private static final int TYPE_HEADER = 0x7f000001;
    private static final int TYPE_FOOTER = 0x7f000002;
    private static final int TYPE_MORE = 0x7f000003;

    protected List<T> mData = new ArrayList<>();
    /**
     * Written in this class only by recount().
     */
    protected int mViewCount;

    private final Context context;
    private View header;
    private View footer;
    private Action loadMoreAction;
    /**
     * Latch set when the load action is posted, so rebinding the load-more row does not post it
     * again until a reset call clears it.
     */
    private boolean loading;
    private boolean noMore;
    private boolean moreShown;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onClick(int position, View v);
    }

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    private void recount() {
        // The load-more row shows only with an action set and at least one data row, so an empty
        // list shows no such row and never starts a load by itself.
        moreShown = loadMoreAction != null && !mData.isEmpty();
        // Example: a header, 10 items, an action and no footer give 1 + 10 + 1 + 0 = 12.
        mViewCount = (header != null ? 1 : 0) + mData.size() + (moreShown ? 1 : 0) + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return mViewCount;
    }

    @Override
    public int getItemViewType(int position) {
        // i indexes mData once the header is skipped. With a header, 3 items, load-more and
        // footer: position 0 gives i = -1 (header), positions 1–3 are data, position 4 gives i = 3
        // = size (load-more), and position 5 gives i = 4 (footer).
        int i = position - (header != null ? 1 : 0);
        if (i < 0) {
            return TYPE_HEADER;
        }
        if (i < mData.size()) {
            return 0;
        }
        return moreShown && i == mData.size() ? TYPE_MORE : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER || viewType == TYPE_MORE) {
            View v;
            // A centred TextView with 12dp of vertical padding, converted to pixels by display
            // density.
            if (viewType == TYPE_MORE) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
                tv.setPadding(0, pad, 0, pad);
                v = tv;
            } else {
                // An empty FrameLayout is used here and the real header or footer view is placed
                // into it at bind time, so the holder always shows the current view.
                v = new FrameLayout(context);
            }
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder<T>(v);
        }
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<T> holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            // The cast holds because onCreateViewHolder built a FrameLayout for both of these
            // types.
            putInto((FrameLayout) holder.itemView, type == TYPE_HEADER ? header : footer);
        } else if (type == TYPE_MORE) {
            ((TextView) holder.itemView).setText(noMore ? "没有更多了" : "正在加载...");
            // Binding this row is what starts a load: a bind that is neither finished nor already
            // loading posts the action.
            if (!noMore && !loading) {
                loading = true;
                // Captured now, so a later setLoadMoreAction does not change which action this
                // post runs.
                final Action action = loadMoreAction;
                // Posted rather than run inline because RecyclerView rejects adapter notifications
                // made while it is computing a layout, and addAll notifies.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        action.onAction();
                    }
                });
            }
        } else {
            final T item = mData.get(position - (header != null ? 1 : 0));
            holder.setData(item);
            if (itemClickListener != null) {
                // A new listener is created on each bind to capture this item. getAdapterPosition
                // is read at click time, so it reflects later moves, and it counts the header row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.onItemViewClick(item);
                        itemClickListener.onClick(holder.getAdapterPosition(), v);
                    }
                });
            }
        }
    }

    private static void putInto(FrameLayout box, View v) {
        // Returns early when v is null or already sits in the box, so rebinding does not detach
        // and re-add the same view.
        if (v == null || box.getChildCount() > 0 && box.getChildAt(0) == v) {
            return;
        }
        box.removeAllViews();
        // A view can have only one parent, so it is detached from any earlier box before addView,
        // which would otherwise throw IllegalStateException.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        box.addView(v);
    }

    /**
     * Returns the live list. Edits made through it are not counted until a later call runs
     * recount().
     */
    public List<T> getData() {
        return mData;
    }

    public void addAll(List<? extends T> list) {
        if (list != null) {
            mData.addAll(list);
        }
        // A finished page releases the latch so the next bind of the load-more row can load again.
        // A null list also releases it.
        loading = false;
        recount();
        notifyDataSetChanged();
    }

    /** Empties the list and re-arms load-more. */
    public void clear() {
        mData.clear();
        loading = false;
        noMore = false;
        recount();
        notifyDataSetChanged();
    }

    /** null removes the header. */
    public void setHeader(View header) {
        this.header = header;
        recount();
        notifyDataSetChanged();
    }

    /** null removes the footer. */
    public void setFooter(View footer) {
        this.footer = footer;
        recount();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Runs action once each time the load-more row comes into view, until showNoMore(). */
    public void setLoadMoreAction(Action action) {
        loadMoreAction = action;
        recount();
        notifyDataSetChanged();
    }

    /**
     * moreShown and the count are left as they are: the load-more row stays, now shows the end
     * text and no longer posts the action.
     */
    public void showNoMore() {
        noMore = true;
        loading = false;
        notifyDataSetChanged();
    }

    /** Lets a failed load-more be tried again. */
    public void stopLoadMore() {
        // There is no notify here because the row's text is unchanged, and the next bind of the
        // load-more row posts the action again.
        loading = false;
    }
}
