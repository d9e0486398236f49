/*
 * Binds wallet entries into rows of formatted time, remark and amount. Holders are created by
 * onCreateBaseViewHolder and filled by setData, which casts each item to WalletEntity.
 */
package com.alvatix.homestay.adapter;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.WalletEntity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.widget.recyclerview.adapter.BaseViewHolder;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

public class MingXiAdapter<T> extends RecyclerAdapter<T> {


    private ActionBarBaseActivity mActivity;

    public MingXiAdapter(ActionBarBaseActivity activity) {
        super(activity);
        mActivity = activity;


    }


    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        // Last bound position, read by every holder's click log.
        this.position = position;
    }

    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CardRecordHolder(parent, position);
    }

    private int position;

    class CardRecordHolder extends BaseViewHolder<T> {


        private TextView txt_money;
        private TextView txt_time;

        private TextView txt_remark;

        /**
         * The position argument is ignored; the holder keeps no index of its own.
         */
        public CardRecordHolder(ViewGroup parent, int position) {
            super(parent, R.layout.mingxi_item);

        }


        @Override
        public void setData(final T object) {
            super.setData(object);
            WalletEntity entity = (WalletEntity) object;
            // The date is rendered with a four-digit year, slash separators and a 24-hour clock
            // including seconds.
            txt_time.setText(AppUtil.formatDate(entity.getDate(),"yyyy/MM/dd HH:mm:ss"));
            txt_remark.setText(entity.getRemark());
            txt_money.setText(entity.getMoney());

        }


        @Override
        public void onInitializeView() {
            super.onInitializeView();

            // Views are looked up here, and setData uses them, so this must run before any data is
            // bound.
            txt_time = (TextView) findViewById(R.id.txt_time);
            txt_remark = (TextView) findViewById(R.id.txt_remark);

            txt_money = (TextView) findViewById(R.id.txt_money);


        }

        @Override
        public void onItemViewClick(final T object) {
            super.onItemViewClick(object);
            // No field of the holder is named position, so this logs the adapter's field, which
            // holds the position most recently bound and not necessarily this row's.
            Log.i("CardRecordHolder", "==onItemViewClick" + position);
        }


    }
}
