/*
 * Shows EventEntity items as cards in a RecyclerAdapter: cover image loaded by ImageLoader with
 * the activity's display options, title, address, start date with weekday, and a price.
 * onBindViewHolder records the last bound position, which the holder reads only when logging a
 * click. Unlike the favourites adapters, the image size is not changed here, and there is no
 * delete action.
 */
package com.alvatix.homestay.adapter;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.EventEntity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.widget.photo.RoundImageView;
import com.alvatix.homestay.widget.recyclerview.adapter.BaseViewHolder;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 艺定义
 */
public class EventAdapter<T> extends RecyclerAdapter<T> {

    private ActionBarBaseActivity mActivity;
    /**
     * Last position given to onBindViewHolder; used only in the click log.
     */
    private int position;

    public EventAdapter(ActionBarBaseActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        this.position = position;
    }

    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The holder constructor ignores this position, so holders can be reused for any item.
        return new CardRecordHolder(parent, position);
    }

    class CardRecordHolder extends BaseViewHolder<T> {

        private TextView txt_name;
        private TextView txt_city;
        private TextView txt_time;
        private TextView txt_price;
        private RoundImageView img_back;

        public CardRecordHolder(ViewGroup parent, int position) {
            super(parent, R.layout.event_item);
        }

        @Override
        public void setData(T object) {
            super.setData(object);
            // Cast without a check: every item in the adapter's data must be an EventEntity.
            EventEntity entity = (EventEntity) object;
            ImageLoader.getInstance().displayImage(entity.getImg(), img_back, mActivity.options);
            txt_name.setText(entity.getTitle());
            txt_city.setText(entity.getAddress());
            // The "MM/dd" form is shown, and the "yyyy/MM/dd" form feeds AppUtil.getWeek, which
            // supplies the weekday after a space.
            txt_time.setText(AppUtil.formatDate(entity.getBeginTime(), "MM/dd") + " " + AppUtil.getWeek(AppUtil.formatDate(entity.getBeginTime(), "yyyy/MM/dd")));
            // The price is shown as returned by getJoinCost, after the ￥ sign.
            txt_price.setText("￥" + entity.getJoinCost());
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // Fills the fields setData uses, so it must run before data is bound.
            img_back = (RoundImageView) findViewById(R.id.img_back);
            txt_name = (TextView) findViewById(R.id.txt_name);
            txt_city = (TextView) findViewById(R.id.txt_city);
            txt_time = (TextView) findViewById(R.id.txt_time);
            txt_price = (TextView) findViewById(R.id.txt_price);
        }

        @Override
        public void onItemViewClick(T object) {
            super.onItemViewClick(object);
            Log.i("CardRecordHolder", "==onItemViewClick" + EventAdapter.this.position);
        }
    }
}
