/*
 * Fills trip_item rows whose nested list shows the same five sample TripEntity entries, whatever
 * item is bound. Each bind builds a new TripAdapter over a freshly made list. When constructed,
 * the adapter also asks for a cached image of the delay_load drawable.
 */
package com.alvatix.homestay.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.TripEntity;
import com.alvatix.homestay.widget.CustomListView;
import com.alvatix.homestay.widget.recyclerview.adapter.BaseViewHolder;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.util.ArrayList;

public class UnderlineAdapter<T> extends RecyclerAdapter<T> {
    private ActionBarBaseActivity mActivity;
    private Bitmap cacheBitmap;

    public UnderlineAdapter(ActionBarBaseActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
        cacheBitmap = ActionBarBaseActivity.app.query.getCachedImage(R.drawable.delay_load);//获取存储的本地空图片
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        // Position bound last, 0 before any bind; new holders get this value at creation.
        this.position = position;
    }

    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CardRecordHolder(parent, position);
    }

    private int position;

    class CardRecordHolder extends BaseViewHolder<T> {

        private CustomListView trip_listview;//单独行程列表


        public CardRecordHolder(ViewGroup parent, int position) {
            super(parent, R.layout.trip_item);
        }


        private TripAdapter adapter;
        @Override
        public void setData(T object) {
            super.setData(object);
            // The bound object is not read here; the list is built only from fixed values.
            ArrayList<TripEntity> mlist = new ArrayList<TripEntity>();
            for (int j = 0; j <5; j++) {
                TripEntity entity = new TripEntity();
                entity.setTime("1534144200");
                // The first entry gets its own remark and the other four share one; all five get
                // the same time string.
                if (j == 0){
                    entity.setRemark("开启您的第一趟旅程");
                }else{
                    entity.setRemark("替素行侠搭桥，为旅行者引");
                }
                mlist.add(entity);
            }
            // A new adapter on each bind means a recycled row never keeps entries from its
            // previous bind.
            adapter=new TripAdapter(mActivity, R.layout.trip_child_item, mlist, false);
            trip_listview.setAdapter(adapter);
            
        }


        @Override
        public void onInitializeView() {
            super.onInitializeView();
            trip_listview = findViewById(R.id.trip_listview);


        }


        @Override
        public void onItemViewClick(T object) {
            super.onItemViewClick(object);
            // No position field is declared in this holder, so this logs the adapter's position
            // bound last.
            Log.i("CardRecordHolder", "==onItemViewClick" + position);
        }
    }
}
