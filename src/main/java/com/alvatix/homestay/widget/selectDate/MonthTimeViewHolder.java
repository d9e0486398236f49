/*
 * Holds the views of one month row: the month title and a nested RecyclerView laid out as a
 * 7-column grid, so its cells fill rows of seven.
 */
package com.alvatix.homestay.widget.selectDate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;

/**
 * One month: its title and a 7-column day grid (Sunday first).
 */
public class MonthTimeViewHolder extends RecyclerView.ViewHolder {
    public TextView plan_time_txt_month;
    public RecyclerView plan_time_recycler_content;

    public MonthTimeViewHolder(View itemView, ActionBarBaseActivity context) {
        super(itemView);
        plan_time_txt_month = (TextView) itemView.findViewById(R.id.plan_time_txt_month);
        plan_time_recycler_content = (RecyclerView) itemView.findViewById(R.id.plan_time_recycler_content);
        plan_time_recycler_content.setLayoutManager(new GridLayoutManager(context, 7));
        // With nested scrolling off, scroll gestures on the grid move the outer month list instead
        // of being taken by the inner grid.
        plan_time_recycler_content.setNestedScrollingEnabled(false);
    }
}
