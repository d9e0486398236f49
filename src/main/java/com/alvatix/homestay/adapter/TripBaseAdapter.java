/*
 * Shows a trip history with one triphistory_fragment row per TripBaseEntity day. Each row holds a
 * dated header whose nested list shows that day's trips. setData inflates one trip_item view,
 * writes the day as month/day and year, and gives the nested list a new TripAdapter over a copy of
 * the day's trips. The adapter tracks the position bound last and a count of setData calls, which
 * initIndex resets.
 */
package com.alvatix.homestay.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.TripBaseEntity;
import com.alvatix.homestay.models.bean.TripEntity;
import com.alvatix.homestay.widget.CustomListView;
import com.alvatix.homestay.widget.UnderLineLinearLayout;
import com.alvatix.homestay.widget.recyclerview.adapter.BaseViewHolder;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.util.ArrayList;

/**
 * Each bound row shows the day it is bound to.
 */
public class TripBaseAdapter<T> extends RecyclerAdapter<T> {
    private ActionBarBaseActivity mActivity;

    public TripBaseAdapter(ActionBarBaseActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    /**
     * Restarts the count of setData calls. Call this before the list is reloaded.
     */
    public void initIndex(){
        index = 0;
    } //重置索引

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        // Position bound last, 0 before the first bind; holders receive it at creation, and the
        // holder's click log reads this field.
        this.position = position;
        Log.e("TAG", "CardRecordHolder===onBindViewHolder" + position);
    }

    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CardRecordHolder(parent, position);
    }

    private int position;
    /**
     * Counts setData calls.
     */
    private int index = 0;

    class CardRecordHolder extends BaseViewHolder<T> {

        private UnderLineLinearLayout underline_layout;
        private LinearLayout time_layout;
        private CustomListView trip_listview;//单独行程列表


        public CardRecordHolder(ViewGroup parent, int position) {
            super(parent, R.layout.triphistory_fragment);
        }


        private TripAdapter adapter;



        @Override
        public void setData(T object) {
            super.setData(object);
            // The adapter's list, whose items are TripBaseEntity days, only bounds the loop below.
            ArrayList<TripBaseEntity> tripList = (ArrayList<TripBaseEntity>) mData;
            // Clearing first keeps a recycled row from holding views left from an earlier bind.
            underline_layout.removeAllViews();

            Log.e("TAG", "CardRecordHolder===setData" + TripBaseAdapter.this.position);
            // Only i == 0 passes the check below, so each bind adds exactly one view.
            for (int i = 0; i < tripList.size()+1; i++) {
                // Inflated without attaching, so only the view added explicitly below ends up in
                // the layout.
                View v = LayoutInflater.from(mActivity).inflate(R.layout.trip_item, underline_layout, false);
                TextView txt_date = (TextView) v.findViewById(R.id.txt_date);
                TextView txt_year = (TextView) v.findViewById(R.id.txt_year);

                // Items must be TripBaseEntity objects.
                TripBaseEntity entity = (TripBaseEntity) object;
                String day = ""+entity.getDay();

                // The day string must have at least six characters: the first four are the year
                // and the rest are month and day. For example, a day of 12345678 shows 56/78 and
                // 1234.
                String monthDay = day.substring(4, day.length());
                //设置月/日
                txt_date.setText(new StringBuffer(monthDay).insert(2, "/"));
                //设置年份
                txt_year.setText(day.substring(0,4));

                if(i < 1) {
                    if (i==0){
                        ArrayList<TripEntity> newTripList = new ArrayList<>();
                        // The trips are copied into a new list, so the nested adapter does not
                        // hold the entity's own list.
                        newTripList.addAll(entity.getTrips());

                        // Looked up in the view inflated just above, so each bind fills the list
                        // inside its own header.
                        trip_listview = v.findViewById(R.id.trip_listview);//获取当前item的行程列表
                        adapter = new TripAdapter(mActivity, R.layout.trip_child_item, newTripList, false);
                        trip_listview.setAdapter(adapter);
                    }else{
                        v.setVisibility(View.INVISIBLE);
                    }
                    //添加item到级联嵌套视图
                    underline_layout.addView(v);
                }
            }
            // Grows by one on every bind until initIndex sets it back to 0.
            index++;//每获取到行程列表一行时递增

        }


        @Override
        public void onInitializeView() {
            super.onInitializeView();
            underline_layout = findViewById(R.id.underline_layout);


        }


        @Override
        public void onItemViewClick(T object) {
            super.onItemViewClick(object);
            // This holder declares no position field, so this logs the adapter's position bound
            // last.
            Log.i("CardRecordHolder", "==onItemViewClick" + position);
        }
    }
}
