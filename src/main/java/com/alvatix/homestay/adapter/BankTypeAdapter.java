/*
 * List adapter over a caller-owned BankEntity list; it recycles rows through a ViewHolder and
 * loads each icon asynchronously with the activity's display options.
 */
package com.alvatix.homestay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.base.ListBaseAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.BankEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Bank types to choose from (bank_item rows): the bank's icon and name.
 */
public class BankTypeAdapter extends ListBaseAdapter<BankEntity> {
    private ActionBarBaseActivity mActivity;

    public BankTypeAdapter(Context context, int resource, ArrayList<BankEntity> lists) {
        super(context, resource);
        // The context must be an ActionBarBaseActivity, or the cast throws; its options field
        // drives icon loading.
        mActivity = (ActionBarBaseActivity) context;
        // The caller's list is assigned directly, so its later changes show after
        // notifyDataSetChanged.
        mList = lists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is inflated; recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(mResource, parent, false);
            holder = new ViewHolder();
            holder.img_select = (ImageView) findViewById(R.id.img_select, convertView);
            holder.img_bankIcon = (ImageView) findViewById(R.id.img_bankIcon, convertView);
            holder.txt_bank = (TextView) findViewById(R.id.txt_bank, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankEntity entity = mList.get(position);
        // The selection mark stays hidden in this list; both visibilities are set on every bind so
        // recycled rows cannot carry an old state.
        holder.img_select.setVisibility(View.GONE);
        holder.img_bankIcon.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(entity.getIcon(), holder.img_bankIcon, mActivity.options);
        holder.txt_bank.setText(entity.getName());
        return convertView;
    }

    class ViewHolder {
        ImageView img_select;
        ImageView img_bankIcon;
        TextView txt_bank;
    }
}
