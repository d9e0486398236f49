/*
 * Looks up the views of one day cell once, so binding code can set the day number, price and label
 * without repeating findViewById.
 */
package com.alvatix.homestay.widget.selectDate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvatix.homestay.R;

/**
 * One day cell: day number, price and the check-in/check-out label.
 */
public class DayTimeViewHolder extends RecyclerView.ViewHolder {
    public View select_ly_day;
    public TextView select_txt_day;
    public TextView txt_price;
    public TextView txt_type;

    public DayTimeViewHolder(View itemView) {
        super(itemView);
        select_ly_day = itemView.findViewById(R.id.select_ly_day);
        select_txt_day = (TextView) itemView.findViewById(R.id.select_txt_day);
        txt_price = (TextView) itemView.findViewById(R.id.txt_price);
        txt_type = (TextView) itemView.findViewById(R.id.txt_type);
    }
}
