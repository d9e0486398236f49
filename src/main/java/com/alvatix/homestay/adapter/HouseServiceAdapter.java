/*
 * Lists a house's amenities, each row showing the amenity's icon loaded from its URL and its name.
 * Rows are built in getView with convertView/ViewHolder recycling. addItems appends to the shared
 * list and refreshes the view. The list passed to the constructor becomes the adapter's mList by
 * reference, so changes made to it elsewhere show up after the next notify.
 */
package com.alvatix.homestay.adapter;

import android.annotation.TargetApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.base.ListBaseAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.DeviceEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HouseServiceAdapter extends ListBaseAdapter<DeviceEntity> {

    private EdusohoApp app;


    private ActionBarBaseActivity mActivity;


    public int[] imgArray = {R.drawable.icon_service_01, R.drawable.icon_service_02, R.drawable.icon_service_03,
            R.drawable.icon_service_04, R.drawable.icon_service_05, R.drawable.icon_service_06,
            R.drawable.icon_service_07, R.drawable.icon_service_08,R.drawable.icon_service_081,
            R.drawable.icon_service_09,};


    private String[] serviceArry =
            {"会议室", "素食小厨", "有机驿站", "国学课堂", "草木染寝具", "酵素洁具", "音乐理疗", "艾灸理疗",
                    "WIFI", "停车场"};


    public HouseServiceAdapter(int resource, ArrayList<DeviceEntity> lists, ActionBarBaseActivity activity) {
        super(activity, resource);
        // The caller's list is kept by reference, not copied.
        mList = lists;
        mActivity = activity;
        this.app = app;
    }

    /**
     * 这个方法是用来添加数据的
     */
    @Override
    public void addItems(ArrayList list) {
        // A null list would throw inside addAll; notifyDataSetChanged makes the attached list view
        // query getCount and getView again.
        mList.addAll(list);
        notifyDataSetChanged();//更新数据
    }

    /**
     * 列表中的所有item项的数目
     */
    @Override
    public int getCount() {
        // Both branches return the list size, so an empty list gives 0 and a null list throws.
        int count = 0;
        if (mList != null && mList.size() > 0) {
            count = mList.size();
        } else {
            count = mList.size();
        }

        return count;
    }

    /**
     * 对应位置item的id
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 获取对应位置的item
     */
    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    /**
     * getView 控制每一项item
     */
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        DeviceEntity entity = mList.get(i);
        ViewHolder holder;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // child views are cached in the tag; later rebinds then skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(mResource, null);

            holder.img_service = (ImageView) convertView.findViewById(R.id.img_service);

            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        if (i < imgArray.length) {
            mActivity.getResources().getDrawable(imgArray[i]);
        }
        // The shown icon comes from the entity's URL, loaded with the activity's display options.
        ImageLoader.getInstance().displayImage(entity.getIcon(), holder.img_service, mActivity.options);

        holder.txt_name.setText(entity.getName());


        return convertView;
    }


    class ViewHolder {

        ImageView img_service;
        TextView txt_name;
    }

}
