/*
 * Fills a ListView with recommended houses for a city's home page. The list type is generic, but
 * getView casts each item to HouseEntity. Each row shows the host's head image, a cover image at a
 * fixed 270×194 dp, the shop name, a minimum price, and a star rating. Rows are reused through
 * ViewHolder. The list is kept by reference, so the caller's later changes show after the adapter
 * is notified.
 */
package com.alvatix.homestay.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.EmployeeEntity;
import com.alvatix.homestay.models.bean.HouseEntity;
import com.alvatix.homestay.widget.MyRatingBar;
import com.alvatix.homestay.widget.photo.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Description:城市首页推荐适配<br>
 */

public class HotCityHouseAdapter<T> extends BaseAdapter {

    private ActionBarBaseActivity mActivity;
    private ArrayList<T> mList;
    private int type = 0;
    private Bitmap cacheBitmap;

    public HotCityHouseAdapter(ActionBarBaseActivity mActivity, ArrayList<T> mList) {
        this.mActivity = mActivity;
        // Stores the caller's list itself; getCount and getView read it directly.
        this.mList = mList;
        this.cacheBitmap = ActionBarBaseActivity.app.query.getCachedImage(R.drawable.delay_load);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An item that is not a HouseEntity throws ClassCastException here.
        HouseEntity entity = (HouseEntity) mList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.house_item, null);
            viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.starBar = (MyRatingBar) convertView.findViewById(R.id.starBar);
            viewHolder.img_headimg = (RoundImageView) convertView.findViewById(R.id.img_headimg);
            viewHolder.img_back = (RoundImageView) convertView.findViewById(R.id.img_back);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EmployeeEntity employeeEntity = entity.getEmployee();
        // Houses without an employee get the loader's empty-image placeholder as head image.
        if (employeeEntity != null) {
            // A house with an employee shows that employee's head image.
            mActivity.setImageViewUrl(viewHolder.img_headimg, employeeEntity.getHeadImg());
        } else {
            mActivity.setImageViewUrl(viewHolder.img_headimg, null);
        }
        Log.e("TAG", "getView:===地址 " + entity.getImg());
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float DENSITY = dm.density;//密度
        int screenWidth = (int) (ActionBarBaseActivity.screenW * 0.8);
        int imgHeight = 194;
        // Fixed at 270×194 dp whatever the screen width: at density 3.0 the image is 810×582 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (270*DENSITY), (int) (imgHeight * DENSITY));
        viewHolder.img_back.setLayoutParams(params);

        // A null or empty image URL makes no request; the loader shows its empty-image placeholder
        // in place of the last house's photo.
        if (!TextUtils.isEmpty(entity.getImg())) {
            ImageLoader.getInstance().displayImage(entity.getImg(), viewHolder.img_back, mActivity.options);
        } else {
            mActivity.setImageViewUrl(viewHolder.img_back, null);
        }
        viewHolder.txt_name.setText(entity.getShopName());
        // The price is the house's minimum price, framed by ￥ and 起.
        viewHolder.txt_price.setText("￥" + entity.getMinPrice() + "起");
        // Reset on every bind, so recycled rows never keep another house's rating.
        viewHolder.starBar.setStarRating(entity.getStar());
        return convertView;
    }

    /**
     * Holds a row's views in its tag, so the lookups happen only on first inflation.
     */
    class ViewHolder {
        TextView txt_name;
        TextView txt_price;
        RoundImageView img_headimg;
        RoundImageView img_back;
        MyRatingBar starBar;
    }

}
