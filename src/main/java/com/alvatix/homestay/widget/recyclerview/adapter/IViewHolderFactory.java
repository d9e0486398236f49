package com.alvatix.homestay.widget.recyclerview.adapter;

import android.view.ViewGroup;

/**
 * RecyclerView/Adapter ViewHolder工厂
 */
public interface IViewHolderFactory {
    <V extends BaseViewHolder> V getViewHolder(ViewGroup parent, int viewType);
}
