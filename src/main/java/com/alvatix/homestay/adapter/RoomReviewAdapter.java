/*
 * Shows guest reviews in a recycler list, one row per ReviewEntity, with the reviewer's avatar,
 * name, star rating, formatted time and text. The adapter builds CardRecordHolder rows, and each
 * setData call fills a row from its item. Tapping the avatar hands a one-entry image list to the
 * activity's image browser. The shared activity also loads every image by URL.
 */
package com.alvatix.homestay.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.BannerEntity;
import com.alvatix.homestay.models.bean.ReviewEntity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.widget.MyRatingBar;
import com.alvatix.homestay.widget.photo.RoundImageView;
import com.alvatix.homestay.widget.recyclerview.adapter.BaseViewHolder;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.util.ArrayList;

public class RoomReviewAdapter<T> extends RecyclerAdapter<T> {
    private ActionBarBaseActivity mActivity;


    public RoomReviewAdapter(ActionBarBaseActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        // Remembers the position bound last, which is 0 before any bind. onCreateBaseViewHolder
        // passes this value to new holders, so it need not match the row a holder later shows.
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
            super(parent, R.layout.review_item);
            this.position = position;
        }
        RoundImageView img_headimg;
        TextView txt_name;
        MyRatingBar starBar;
        TextView txt_date,txt_content;

        @Override
        public void setData(T object) {
            super.setData(object);
            // Items must be ReviewEntity objects, or this cast throws ClassCastException.
            ReviewEntity entity = (ReviewEntity) object;
            // A fresh list on each bind keeps a recycled holder from opening the previous
            // reviewer's avatar in the browser.
            imgList = new ArrayList<>();
            // An empty avatar string leaves imgList empty, so the tap below does nothing.
            if(!entity.getUser().getHeadImg().equals("")) {
                BannerEntity ban = new BannerEntity();
                ban.setIcon(entity.getUser().getHeadImg());
                imgList.add(ban);
            }
            mActivity.setImageViewUrl(img_headimg, entity.getUser().getHeadImg());
            txt_name.setText(entity.getUser().getUserName());
            starBar.setStarRating(entity.getStar());

            txt_date.setText(AppUtil.formatDate(entity.getTime(), "yyyy/MM/dd HH:mm:ss"));
            txt_content.setText(entity.getContent());
            //放大头像
            img_headimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads the holder's imgList field at tap time, so it sees the
                    // list from the latest bind.
                    if(imgList.size() != 0) {
                        mActivity.imageBrower(0, 0, imgList);
                    }
                }
            });
        }


        @Override
        public void onInitializeView() {
            super.onInitializeView();
            img_headimg = findViewById(R.id.img_headimg);
            txt_name = findViewById(R.id.txt_name);
            starBar = findViewById(R.id.starBar);
            txt_date = findViewById(R.id.txt_date);
            txt_content = findViewById(R.id.txt_content);
        }


        @Override
        public void onItemViewClick(T object) {
            super.onItemViewClick(object);
            // Logs the holder's own position field, which is the value captured when the holder
            // was created.
            Log.i("CardRecordHolder", "==onItemViewClick" + position);
        }
    }
}
