/*
 * Lists rooms for selection, filling each room_item row from a RoomEntity with a cover image,
 * name, price, room, bed and toilet counts, and a row of device icons. onBindViewHolder records
 * the position bound last, and onCreateBaseViewHolder passes it to each new CardRecordHolder.
 * setData then rebuilds the row on every bind. Each room image is wrapped in a BannerEntity, so
 * tapping the cover opens the activity's image browser on the full set.
 */
package com.alvatix.homestay.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.BannerEntity;
import com.alvatix.homestay.models.bean.DeviceEntity;
import com.alvatix.homestay.models.bean.RoomEntity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.widget.photo.RoundImageView;
import com.alvatix.homestay.widget.recyclerview.adapter.BaseViewHolder;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.util.ArrayList;

public class RoomSelectAdapter<T> extends RecyclerAdapter<T> {
    private ActionBarBaseActivity mActivity;

    public RoomSelectAdapter(ActionBarBaseActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        // Position bound last, 0 before the first bind; new holders get this value, not their own
        // row index.
        this.position = position;
    }

    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CardRecordHolder(parent, position);
    }

    private int position;

    class CardRecordHolder extends BaseViewHolder<T> {
        private int position = 0;
        ArrayList<BannerEntity> imgList = new ArrayList<>();
        public CardRecordHolder(ViewGroup parent, int position) {
            super(parent, R.layout.room_item);
            this.position = position;
        }
        RoundImageView img_back;
        TextView txt_name,btn_pay;
        TextView txt_price,txt_livingRoomNum,txt_roomNum,txt_bedNum,txt_restRoomNum;
        LinearLayout device_layout;



        @Override
        public void setData(T object) {
            super.setData(object);
            // Items must be RoomEntity objects, and getImgs() must return an array because its
            // length is read directly.
            RoomEntity entity = (RoomEntity) object;
            // Rebuilt on every bind so a recycled holder does not keep the previous room's images.
            imgList = new ArrayList<>();
            // For example, three URLs give three banners and the first URL becomes the cover. An
            // empty array leaves imgList empty, so the tap below does nothing.
            if(entity.getImgs().length > 0 ) {
                for (String s: entity.getImgs()
                        ) {
                    BannerEntity ban = new BannerEntity();
                    ban.setIcon(s);
                    imgList.add(ban);
                }

                mActivity.setImageViewUrl(img_back, entity.getImgs()[0]);
            } else {
                // No URL: the loader drops the last room's cover for its empty-image placeholder.
                mActivity.setImageViewUrl(img_back, null);
            }
            txt_name.setText(entity.getRoomName());
            // The price gets the yuan sign in front, and each count below gets its label.
            txt_price.setText("￥"+entity.getPrice());
            txt_livingRoomNum.setText("客厅数量："+entity.getLivingRoomNum());
            txt_roomNum.setText("居室数量："+entity.getRoomNum());
            txt_bedNum.setText("床位数量："+entity.getBedNum());
            txt_restRoomNum.setText("卫生间数量："+entity.getToiletNum());
            //加载添加设备组件
            createCtrol(entity.devices, device_layout);
            
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads imgList at tap time, so it always uses the images from this holder's
                    // latest bind.
                    if(imgList.size() != 0) {
                        mActivity.imageBrower(0, 0, imgList);
                    }
                }
            });
        }

        /**
         * Replaces the icons in device_layout with one ImageView per device, in list order; an
         * empty list leaves the layout empty.
         */
        private void createCtrol(ArrayList<DeviceEntity> mList, LinearLayout device_layout){
            // Clearing first stops a recycled row from stacking earlier binds' icons next to this
            // room's.
            device_layout.removeAllViews();
            for (int i = 0; i < mList.size(); i++) {
                ImageView imageView = new ImageView(mActivity);
                // Each icon is 20 by 20 dp, converted to pixels by AppUtil.dip2px, with 5 dp of
                // padding on the left and right.
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                        AppUtil.dip2px(mActivity, 20), AppUtil.dip2px(mActivity, 20));
                imageView.setPadding(AppUtil.dip2px(mActivity, 5),0, AppUtil.dip2px(mActivity, 5),0);
                DeviceEntity entity = mList.get(i);
                mActivity.setImageViewUrl(imageView, entity.getIcon());//设备图标
                device_layout.setOrientation(LinearLayout.HORIZONTAL);   //设置该LinearLayout显示方向
                imageView.setLayoutParams(para);
                device_layout.addView(imageView);
            }

        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            txt_name = findViewById(R.id.txt_name);
            txt_price = findViewById(R.id.txt_price);
            txt_livingRoomNum = findViewById(R.id.txt_livingRoomNum);
            txt_roomNum = findViewById(R.id.txt_roomNum);
            txt_bedNum = findViewById(R.id.txt_bedNum);
            txt_restRoomNum = findViewById(R.id.txt_restRoomNum);
            device_layout = findViewById(R.id.device_layout);
            img_back = findViewById(R.id.img_back);

        }


        @Override
        public void onItemViewClick(T object) {
            super.onItemViewClick(object);
            Log.i("CardRecordHolder", "==onItemViewClick" + position);
        }
    }
}
