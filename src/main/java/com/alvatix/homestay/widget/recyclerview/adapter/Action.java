package com.alvatix.homestay.widget.recyclerview.adapter;

/**
 * A single callback with no arguments and no result.
 */
public interface Action{
       void onAction();
}
