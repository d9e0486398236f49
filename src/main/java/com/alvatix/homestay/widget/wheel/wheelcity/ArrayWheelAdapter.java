/*
 * Adapts an array for a wheel: the count is the array length and each row's text comes from the
 * matching element.
 */
package com.alvatix.homestay.widget.wheel.wheelcity;

import android.content.Context;

/**
 * Wheel adapter over an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        T item = items[index];
        // CharSequence elements pass through unchanged and keep any styling; other elements go
        // through String.valueOf, so a null element shows "null".
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
