/*
 * Feeds a grid of city tiles; for type 0 each city gets a picture and one extra trailing cell
 * shows a "more" label. getCount adds that extra cell, and getView tells it apart by its index
 * equaling the list size. Four cities whose names match bundled drawables use local images, and
 * any other city loads its icon from a URL through the activity.
 */
package com.alvatix.homestay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.CityEntity;

import java.util.ArrayList;

public class ImageAdapter<T> extends BaseAdapter {

    private ArrayList<T> mList;

    private int type = 0;

    private ActionBarBaseActivity mActivity;

    /**
     * @param type 为0时显示城市图片，并在末尾多一项“更多”
     */
    public ImageAdapter(ActionBarBaseActivity activity, ArrayList<T> lists, int type) {

        mActivity = activity;
        mList = lists;
        this.type = type;

    }

    @Override
    public int getCount() {
        // For type 0, a list of three cities reports four cells, the last being the "more" cell.
        return type == 0 ? mList.size() + 1 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // Callers must not ask for the trailing "more" index, which is past the end of mList and
        // throws.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        ImageView img_city;
        TextView txt_more;

    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.gv_img_item, null);
            holder.img_city = (ImageView) convertView.findViewById(R.id.img_city);
            holder.txt_more = (TextView) convertView.findViewById(R.id.txt_more);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        if (type == 0) {
            // Unchecked cast: type 0 assumes the list holds CityEntity.
            ArrayList<CityEntity> mLists = (ArrayList<CityEntity>) mList;
            // Both visibilities are set in each branch because a recycled view may arrive in
            // either state.
            if (i == mLists.size()) {
                holder.txt_more.setVisibility(View.VISIBLE);
                holder.img_city.setVisibility(View.GONE);
            } else {

                CityEntity entity = mLists.get(i);
                holder.txt_more.setVisibility(View.GONE);
                holder.img_city.setVisibility(View.VISIBLE);

                // Checks run in order and use contains, so the first matching city name wins.
                if (entity.getCity().contains("杭州")) {
                    holder.img_city.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.city_hangzhou));

                } else if (entity.getCity().contains("北京")) {
                    holder.img_city.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.city_beijing));

                } else if (entity.getCity().contains("上海")) {
                    holder.img_city.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.city_shanghai));

                } else if (entity.getCity().contains("广州")) {
                    holder.img_city.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.city_guangzhou));

                } else {
                  mActivity.setImageViewUrl(holder.img_city,entity.getIcon()	);

                }
            }
        }
        return convertView;
    }


}
