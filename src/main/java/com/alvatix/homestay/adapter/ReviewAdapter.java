/*
 * Fills a ListView with reviews: the reviewer's round avatar, name, star rating, formatted time
 * and text. Rows are recycled through a ViewHolder kept in the row's tag. Each bind rebuilds the
 * holder's image list from the reviewer's head image, and tapping the avatar opens the activity's
 * image browser on that list. addItems appends to the same list and refreshes the view.
 */
package com.alvatix.homestay.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.base.ListBaseAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.BannerEntity;
import com.alvatix.homestay.models.bean.ReviewEntity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.widget.MyRatingBar;
import com.alvatix.homestay.widget.photo.RoundImageView;

import java.util.ArrayList;

public class ReviewAdapter extends ListBaseAdapter<ReviewEntity> {

    private ActionBarBaseActivity mActivity;
    private EdusohoApp app;

    public ReviewAdapter(int resource, ArrayList<ReviewEntity> list, ActionBarBaseActivity act) {
        super(act, resource);
        // Keeps the caller's list object itself, so addItems appends to that same list.
        mList = list;
        this.mActivity = act;
        app = app;
    }

    @Override
    public void addItems(ArrayList itemsList) {
        // The raw list's elements must be ReviewEntity objects, or getView fails when it reads
        // them.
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


        final ReviewEntity entity = mList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates a new row only when there is no recycled view to reuse.
            convertView = inflater.from(mContext).inflate(mResource, null);
            holder.img_headimg = (RoundImageView) findViewById(R.id.img_headimg, convertView);
            holder.txt_name = (TextView) findViewById(R.id.txt_name, convertView);
            holder.starBar = (MyRatingBar) findViewById(R.id.starBar, convertView);
            holder.txt_date = (TextView) findViewById(R.id.txt_date, convertView);
            holder.txt_content = (TextView) findViewById(R.id.txt_content, convertView);
            // Stores the holder in the row so a recycled row skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getUser().getHeadImg() must be non-null. A non-empty URL becomes a one-item list for the
        // image browser; an empty one leaves the list empty, also in a recycled row.
        holder.imgList = new ArrayList<>();
        if (!entity.getUser().getHeadImg().equals("")) {
            BannerEntity mIcon = new BannerEntity();
            mIcon.setIcon(entity.getUser().getHeadImg());
            holder.imgList.add(mIcon);
        }
        holder.txt_name.setText(entity.getUser().getUserName());
        // Loads the head image URL into the avatar.
        mActivity.setImageViewUrl(holder.img_headimg, entity.getUser().getHeadImg());
        holder.starBar.setStarRating(entity.getStar());
        // The review time is shown as yyyy/MM/dd HH:mm:ss.
        holder.txt_date.setText(AppUtil.formatDate(entity.getTime(), "yyyy/MM/dd HH:mm:ss"));

        holder.txt_content.setText(entity.getContent());
        // The avatar carries its holder, so the click reads the image list of the row's current
        // review and not one captured from an earlier bind.
        holder.img_headimg.setTag(holder);
        holder.img_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder tapped = (ViewHolder) view.getTag();
                // A tap on an avatar with an empty image list does nothing; otherwise the browser
                // opens at index 0.
                if (tapped.imgList.size() != 0) {
                    mActivity.imageBrower(0, 0, tapped.imgList);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        RoundImageView img_headimg;
        TextView txt_name,  txt_date, txt_content;

        MyRatingBar starBar;
        /**
         * Replaced with a new list on every bind, so a recycled row never keeps images from a
         * previous review.
         */
        ArrayList<BannerEntity> imgList = new ArrayList<>();

    }
}
