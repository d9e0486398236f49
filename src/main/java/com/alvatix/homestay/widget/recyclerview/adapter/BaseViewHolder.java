/*
 * Is a RecyclerView holder base class that inflates a layout or wraps a given view, then calls the
 * onInitializeView hook. Subclasses find child views through findViewById. A click on the item
 * calls onItemViewClick with the last non-null data passed to setData.
 */
package com.alvatix.homestay.widget.recyclerview.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView ViewHolder
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final String TAG = BaseViewHolder.class.getSimpleName();
    T mData;

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        onInitializeView();
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        onInitializeView();
    }

    public void onInitializeView() {
    }

    public <T extends View> T findViewById(@IdRes int resId) {
        return  itemView != null ? (T) itemView.findViewById(resId) : null;
    }

    /**
     * Null data is ignored, so the previous data and listener stay in place; the click listener is
     * attached only after the first non-null value.
     */
    public void setData(T data) {
        if (data != null) {
            mData = data;
            itemView.setOnClickListener(this);
        }
    }

    public T getData() {
        return mData;
    }

    public void onItemViewClick(T data) { }

    @Override
    public void onClick(View v) {
        onItemViewClick(mData);
    }
}
