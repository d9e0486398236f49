/*
 * Binds trip rows through a ViewHolder. A flag fixed at construction selects placeholder mode for
 * every row; otherwise timeLabel chooses the time text, and the remark cell falls back to the
 * description.
 */
package com.alvatix.homestay.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.base.ListBaseAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.TripEntity;
import com.alvatix.homestay.utils.AppUtil;

import java.util.ArrayList;

/**
 * The trips of one day (trip_child_item rows: txt_time, txt_remark). The time shown is the
 * server's title (e.g. "14:00") or else the time in seconds as HH:mm; the text is the remark or
 * else the description. Placeholder rows show only their prompt remark.
 */
public class TripAdapter extends ListBaseAdapter<TripEntity> {
    private boolean placeholder;

    public TripAdapter(ActionBarBaseActivity activity, int resource, ArrayList<TripEntity> lists, boolean placeholder) {
        super(activity, resource);
        mList = lists;
        this.placeholder = placeholder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(mResource, parent, false);
            holder = new ViewHolder();
            holder.txt_time = (TextView) findViewById(R.id.txt_time, convertView);
            holder.txt_remark = (TextView) findViewById(R.id.txt_remark, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TripEntity entity = mList.get(position);
        if (placeholder) {
            // INVISIBLE rather than GONE keeps the time cell's space, so placeholder text lines up
            // with the text in real rows.
            holder.txt_time.setVisibility(View.INVISIBLE);
        } else {
            holder.txt_time.setVisibility(View.VISIBLE);
            holder.txt_time.setText(timeLabel(entity));
        }
        // A null or empty remark falls back to the description.
        holder.txt_remark.setText(TextUtils.isEmpty(entity.getRemark()) ? entity.getDesc() : entity.getRemark());
        return convertView;
    }

    /**
     * Examples: title "14:00" is returned as is; with no title, time "3600" is all digits and not
     * "0", so it is parsed and formatted as "HH:mm" by AppUtil.formatDate; "0" or a non-numeric
     * value such as "morning" is returned unchanged; null gives "".
     */
    private String timeLabel(TripEntity entity) {
        if (!TextUtils.isEmpty(entity.getTitle())) {
            return entity.getTitle();
        }
        String time = entity.getTime();
        if (time != null && time.matches("\\d+") && !time.equals("0")) {
            return AppUtil.formatDate(Long.parseLong(time), "HH:mm");
        }
        return time == null ? "" : time;
    }

    class ViewHolder {
        TextView txt_time;
        TextView txt_remark;
    }
}
