/*
 * Binds a list of cities into rows, each showing the city name above a one-row, fixed-width
 * GridView of that city's houses. The recycler base class creates holders through
 * onCreateBaseViewHolder and fills them through setData. Each row builds a fresh
 * HotCityHouseAdapter over the city's shop list and sizes the grid so every house gets its own
 * column. Tapping a house opens HouseDetailsActivity with that house's shop id.
 */
package com.alvatix.homestay.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.CityEntity;
import com.alvatix.homestay.models.bean.HouseEntity;
import com.alvatix.homestay.ui.house.HouseDetailsActivity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.widget.recyclerview.adapter.BaseViewHolder;
import com.alvatix.homestay.widget.recyclerview.adapter.RecyclerAdapter;

import java.util.ArrayList;

public class HotHouseAdapter<T> extends RecyclerAdapter<T> {


    /**
     * Kept as the concrete activity because rows need its window metrics for sizing and its
     * openActivity for navigation.
     */
    private ActionBarBaseActivity mActivity;

    public HotHouseAdapter(ActionBarBaseActivity activity) {
        super(activity);
        mActivity = activity;


    }


    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        // Remembers the last bound position; the next holder created is handed this value, which
        // it only uses in its click log.
        this.position = position;
    }

    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CardRecordHolder(parent, position);
    }

    private int position;

    class CardRecordHolder extends BaseViewHolder<T> {
        private int position = 0;
        TextView txt_cityName;
        TextView txt_remark;

        GridView gv_city;
        HotCityHouseAdapter gv_cityAdapter;


        public CardRecordHolder(ViewGroup parent, int position) {
            super(parent, R.layout.house_hotcity_item);

            this.position = position;
        }


        @Override
        public void setData(final T object) {
            super.setData(object);

            // Items are cast to CityEntity whatever T is declared as, so the list must hold only
            // CityEntity objects.
            final CityEntity entity = (CityEntity) object;
            txt_cityName.setText(entity.getCity());

            setCityData(entity.getShopList());

            // The listener is replaced on every bind and reads gv_cityAdapter at click time, so a
            // recycled row always resolves a tap against the city it currently shows.
            gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the grid cell, shadowing the holder's field; the detail
                    // screen receives the shop id under the key shopId.
                    HouseEntity bean = (HouseEntity) gv_cityAdapter.getItem(position);
                    Bundle bd = new Bundle();
                    bd.putSerializable("shopId", bean.getShopId());
                    mActivity.openActivity(HouseDetailsActivity.class, bd);
                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            txt_cityName = (TextView) findViewById(R.id.txt_cityName);
            gv_city = (GridView) findViewById(R.id.gv_city);
            txt_remark = (TextView) findViewById(R.id.txt_remark);
            // The remark line is hidden on every bind of this holder and never shown again.
            txt_remark.setVisibility(View.GONE);

        }

        @Override
        public void onItemViewClick(final T object) {
            super.onItemViewClick(object);
            Log.i("CardRecordHolder", "==onItemViewClick" + position);

        }


        private void setCityData(ArrayList<HouseEntity> mList) {
            int rowWidth = 270;
            float density = 1;

            // With an empty shop list, size is 0, so the grid gets zero width and zero columns.
            int size = mList.size();
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            density = dm.density;  //屏幕密度比
            int columnWidth = (int) (rowWidth * density);
            int padding = AppUtil.dip2px(mActivity, 20);
            // Example: density 2 gives a 540 px column; if dip2px returns 40 px for 20 dp, three
            // houses give 3 × (540 + 40) = 1740 px.
            int gridviewWidth = size * (columnWidth + padding); //所有列宽加间距的总宽度，单位px

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

            gv_city.setLayoutParams(layoutParams); //设置GridView的布局参数，将GridView的宽度和整体布局宽度设为一个固定值
            gv_city.setColumnWidth(columnWidth); //设置列表项宽

            gv_city.setHorizontalSpacing(padding); //设置列表项水平间距

            gv_city.setStretchMode(GridView.NO_STRETCH); //设置不缩放占位
            // One column per house, together with NO_STRETCH and the fixed width, keeps every
            // house on a single row at exactly columnWidth.
            gv_city.setNumColumns(size); //设置列数量=列表集合数

            Log.e("TAG","StarImgAdapter%%%%%setCityData"+columnWidth);

            // A new inner adapter is built on every bind, so rebinding a recycled row discards the
            // previous city's adapter.
            gv_cityAdapter = new HotCityHouseAdapter(mActivity, mList);

            gv_city.setAdapter(gv_cityAdapter);
            gv_city.setSelector(new ColorDrawable(Color.TRANSPARENT));

        }

    }
}
