/*
 * Feeds the date dialog's list of months and builds one grid of day cells for each bound month.
 * Each grid is padded with blank cells so the first day falls under its weekday. Each bind then
 * requests the room's price data for SelectDateDialog.roomId. Only a success code creates a
 * DayTimeAdapter from the cells and the ReserveEntity, then installs it in the holder's inner
 * RecyclerView.
 */
package com.alvatix.homestay.widget.selectDate;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.ReserveEntity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.selectDate.adapter.DayTimeAdapter;
import com.alvatix.homestay.widget.selectDate.entity.DayTimeEntity;
import com.alvatix.homestay.widget.selectDate.entity.MonthTimeEntity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历外层列表适配器
 */

public class MonthTimeAdapter extends RecyclerView.Adapter<MonthTimeViewHolder> {

    private ArrayList<MonthTimeEntity> datas;
    private ActionBarBaseActivity context;

    public MonthTimeAdapter(ArrayList<MonthTimeEntity> datas, ActionBarBaseActivity context) {
        this.datas = datas;
        this.context = context;
    }
    @Override
    public MonthTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recycler_timeplan, parent,false);
        return new MonthTimeViewHolder(v,context);
    }

    @Override
    public void onBindViewHolder(final MonthTimeViewHolder holder, final int position) {
        MonthTimeEntity monthTimeEntity = datas.get(position);
        // The heading joins year and month with the 年 and 月 characters, using the 1-based month
        // from the entity.
        holder.plan_time_txt_month.setText(monthTimeEntity.getYear() +"年"+monthTimeEntity.getMonth()+"月");
        final Calendar calendar = Calendar.getInstance();
        //将年月日设置成目标日历对象
        calendar.set(Calendar.YEAR, monthTimeEntity.getYear());
        // Calendar months start at 0, while the entity's month starts at 1.
        calendar.set(Calendar.MONTH, monthTimeEntity.getMonth() - 1);
        //设置为月初
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //获取第一个日期对应星期几
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Cells with day 0 are blanks, and each cell also carries its month, year and outer list
        // position.
        final ArrayList<DayTimeEntity> days = new ArrayList<>();
        //计算要添加几个空格子
        for (int i = 0; i < weekday - 1; i++) {
            //0代表该格子为空
            days.add(new DayTimeEntity(0, monthTimeEntity.getMonth(),monthTimeEntity.getYear(),position));
        }
        //将整个月的日历对象计算该月总共多少天
        calendar.add(Calendar.MONTH, 1);
        // Moving to the first of the next month and back one day lands on the last day of this
        // month, so for a 30-day month days_month is 30.
        calendar.add(Calendar.DAY_OF_MONTH,-1);
        int days_month = calendar.get(Calendar.DAY_OF_MONTH);

        // The cell list is blanks followed by days 1..days_month; for example, a month starting on
        // Wednesday (DAY_OF_WEEK 4) gets 3 blanks.
        for (int i = 1; i <= days_month; i++) {
            days.add(new DayTimeEntity(i, monthTimeEntity.getMonth(),monthTimeEntity.getYear(),position));
        }

        // The inner grid stays without a new adapter until the request succeeds, and each bind
        // sends a fresh request.
        getRoomPrice(days,holder.plan_time_recycler_content);
    }

    private void getRoomPrice(final ArrayList<DayTimeEntity> days,final RecyclerView plan_time_recycler_content) {
        RequestUrl requestUrl = ActionBarBaseActivity.app.bindUrl("/shop/room/index?roomId=" + SelectDateDialog.roomId, true);
        Log.e("TAG", "getRoomPrice======"+SelectDateDialog.roomId );
        context.ajaxGet(requestUrl, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("TAG", WidgetMessage.sourceType+"getRoomPrice======"+object.toString() );
                TokenResult<ReserveEntity> result = ActionBarBaseActivity.app.gson.fromJson(object, new TypeToken<TokenResult<ReserveEntity>>() {
                }.getType());
                // On any other code the server's message is shown as a long toast, and the grid is
                // left as it was.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    ReserveEntity entity = result.getData();
                    DayTimeAdapter adapter = new DayTimeAdapter(days,context, entity);
                    plan_time_recycler_content.setAdapter(adapter);
                }else {
                    context.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero months.
        int ret = 0;
        if(datas != null){
            ret = datas.size();
        }
        return ret;
    }
}
