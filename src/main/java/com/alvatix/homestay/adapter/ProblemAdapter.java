/*
 * List adapter showing each ProblemEntity's question from a caller-owned list; the activity
 * argument is not kept.
 */
package com.alvatix.homestay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.base.ListBaseAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.ProblemEntity;

import java.util.ArrayList;

/**
 * FAQ list: one row per question (txt_title in problem_item).
 */
public class ProblemAdapter extends ListBaseAdapter<ProblemEntity> {
    public ProblemAdapter(Context context, int resource, ArrayList<ProblemEntity> lists, ActionBarBaseActivity activity) {
        super(context, resource);
        mList = lists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(mResource, parent, false);
        }
        // There is no ViewHolder, so this lookup runs on every bind, whether the row is new or
        // recycled.
        TextView txt_title = (TextView) findViewById(R.id.txt_title, convertView);
        txt_title.setText(mList.get(position).getQuestion());
        return convertView;
    }
}
