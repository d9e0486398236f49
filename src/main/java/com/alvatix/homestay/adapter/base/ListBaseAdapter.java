/*
 * Base for the list adapters. It holds the item list, row layout id and inflater, and answers
 * count, item and id from mList, so subclasses assign mList and implement only getView.
 */
package com.alvatix.homestay.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until a subclass assigns a list.
     */
    protected ArrayList<T> mList = new ArrayList<>();
    protected Context mContext;
    protected int mResource;
    protected LayoutInflater inflater;

    public ListBaseAdapter(Context context, int resource) {
        mContext = context;
        mResource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    /** Overridden by the adapters that take more items; nothing calls it on the others. */
    public void addItems(ArrayList<T> list) {
    }

    protected View findViewById(int id, View parent) {
        return parent.findViewById(id);
    }
}
