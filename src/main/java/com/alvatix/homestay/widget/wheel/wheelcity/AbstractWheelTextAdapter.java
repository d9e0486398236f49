/*
 * Supplies the row views a wheel draws. Subclasses provide the count and the text for each index,
 * and getItem builds or reuses a row view and writes that text into it. A row is a plain TextView
 * when no layout is set and otherwise an inflated itemResourceId layout. A text size or colour set
 * here overrides the row's own when it is non-zero.
 */
package com.alvatix.homestay.widget.wheel.wheelcity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Item source for CityWheelView. Rows come from an item layout (its root TextView when the text
 * resource is 0, else the TextView with that id) or, without a layout, from a plain TextView.
 */
public abstract class AbstractWheelTextAdapter {
    /**
     * Marker meaning there is no item layout, so getItem builds a TextView in code.
     */
    protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private int textColor;
    private int textSize;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** In sp; 0 keeps the item layout's own size. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** 0 keeps the item layout's own colour. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View cachedView, ViewGroup parent) {
        // An out-of-range index returns null rather than throwing, so callers must handle a null
        // row.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A cached view is reused as is, and only its text and style are rewritten.
        View view = cachedView;
        if (view == null) {
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setLines(1);
                tv.setTextColor(0xFF333333);
                tv.setTextSize(18);
                view = tv;
            } else {
                // Inflated without being attached. With a null parent, the layout's root gets no
                // layout params from its parent.
                view = inflater.inflate(itemResourceId, parent, false);
            }
        }
        TextView textView = null;
        // The root is used as the text view when no text id is set or when the row was built in
        // code; a root that is not a TextView then receives no text.
        if (itemTextResourceId == 0 || itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
            if (view instanceof TextView) {
                textView = (TextView) view;
            }
        } else {
            // A missing id gives null and the row is returned without text.
            textView = (TextView) view.findViewById(itemTextResourceId);
        }
        if (textView != null) {
            textView.setText(getItemText(index));
            // Applied on every call, after the defaults of a TextView built in code.
            if (textColor != 0) {
                textView.setTextColor(textColor);
            }
            if (textSize != 0) {
                textView.setTextSize(textSize);
            }
        }
        return view;
    }
}
