/*
 * Fills a ListView with rooms: a cover image, the name, the price, counts of living rooms,
 * bedrooms, beds and toilets, and a horizontal strip of device icons. Rows are recycled through a
 * ViewHolder kept in the row's tag. On each bind the room's images become the holder's browser
 * list, and createCtrol rebuilds the icon strip. Tapping the cover opens the image browser on that
 * list.
 */
package com.alvatix.homestay.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.base.ListBaseAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.BannerEntity;
import com.alvatix.homestay.models.bean.DeviceEntity;
import com.alvatix.homestay.models.bean.RoomEntity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.widget.photo.RoundImageView;

import java.util.ArrayList;

public class RoomAdapter extends ListBaseAdapter<RoomEntity> {

    private ActionBarBaseActivity mActivity;
    private EdusohoApp app;

    public RoomAdapter(int resource, ArrayList<RoomEntity> list, ActionBarBaseActivity act) {
        super(act, resource);
        // Keeps the caller's list object itself, so addItems appends to that same list.
        mList = list;
        this.mActivity = act;
        app = app;
    }

    @Override
    public void addItems(ArrayList itemsList) {
        // The raw list's elements must be RoomEntity objects, or getView fails when it reads them.
        mList.addAll(itemsList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Every branch returns mList.size(), so the count is the list size, and mList must be
        // non-null.
        return mList != null && mList.size() > 0 ? mList.size() : mList != null ?
                mList.size() : mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final RoomEntity entity = mList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates a new row only when there is no recycled view to reuse.
            convertView = inflater.from(mContext).inflate(mResource, null);
            holder.img_back = (RoundImageView) convertView.findViewById(R.id.img_back);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.txt_livingRoomNum = (TextView) convertView.findViewById(R.id.txt_livingRoomNum);
            holder.txt_roomNum = (TextView) convertView.findViewById(R.id.txt_roomNum);
            holder.txt_bedNum = (TextView) convertView.findViewById(R.id.txt_bedNum);
            holder.txt_restRoomNum = (TextView) convertView.findViewById(R.id.txt_restRoomNum);
            holder.device_layout = (LinearLayout) convertView.findViewById(R.id.device_layout);
            // Stores the holder in the row so a recycled row skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getImgs() must be non-null. All images go into the browser list, and the first one is
        // the cover. A room without images gets an empty list and the empty-image placeholder.
        holder.imgList = new ArrayList<>();
        if (entity.getImgs().length > 0) {
            for (String img :entity.getImgs()) {
                BannerEntity mIcon = new BannerEntity();
                mIcon.setIcon(img);
                holder.imgList.add(mIcon);
            }
            // The first image is the cover; for example, a room with three images puts all three
            // in the list and shows index 0.
            mActivity.setImageViewUrl(holder.img_back, entity.getImgs()[0]);

        } else {
            mActivity.setImageViewUrl(holder.img_back, null);
        }
        holder.txt_name.setText(entity.getRoomName());
        // The price gets a ￥ prefix.
        holder.txt_price.setText("￥"+entity.getPrice());
        // The labels read "living rooms", "bedrooms", "beds" and "toilets", each followed by its
        // count.
        holder.txt_livingRoomNum.setText("客厅数量："+entity.getLivingRoomNum());
        holder.txt_roomNum.setText("居室数量："+entity.getRoomNum());
        holder.txt_bedNum.setText("床位数量："+entity.getBedNum());
        holder.txt_restRoomNum.setText("卫生间数量："+entity.getToiletNum());
        // entity.devices must be non-null, since createCtrol reads its size.
        createCtrol(entity.devices,holder.device_layout);



        // The cover carries its holder, so the click reads the image list of the row's current
        // room.
        holder.img_back.setTag(holder);
        holder.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder holder = (ViewHolder) view.getTag();
                // A tap on a room with no images does nothing; otherwise the browser opens at
                // index 0.
                if (holder.imgList.size() != 0) {
                    mActivity.imageBrower(0, 0, holder.imgList);
                }
            }
        });
        return convertView;
    }

    /**
     * 	创建设备ICON
     * @param mList
     * @param device_layout
     */
    private void createCtrol(ArrayList<DeviceEntity> mList,LinearLayout device_layout) {
        // Clears the icons first, so a recycled row never shows devices from the room it showed
        // before.
        device_layout.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            ImageView imageView = new ImageView(mActivity);
            // Each icon is a 20 dp square, converted to pixels, with 5 dp of padding on its left
            // and right.
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(AppUtil.dip2px(mContext, 20), AppUtil.dip2px(mContext, 20));
            imageView.setPadding(AppUtil.dip2px(mContext, 5), 0, AppUtil.dip2px(mContext, 5), 0);

            DeviceEntity cEntity = mList.get(i);
            // Loads the device's icon URL; icons are added in list order, left to right.
            mActivity.setImageViewUrl(imageView, cEntity.getIcon());
            device_layout.setOrientation(LinearLayout.HORIZONTAL);
            imageView.setLayoutParams(para);
            device_layout.addView(imageView);

        }
    }


    class ViewHolder {
        RoundImageView img_back;
        TextView txt_name,txt_price,
                txt_livingRoomNum,
                txt_roomNum,
                txt_bedNum,
                txt_restRoomNum;
        LinearLayout device_layout;
        /**
         * Replaced with a new list on every bind, so a recycled row never keeps another room's
         * images.
         */
        ArrayList<BannerEntity> imgList = new ArrayList<>();

    }
}
