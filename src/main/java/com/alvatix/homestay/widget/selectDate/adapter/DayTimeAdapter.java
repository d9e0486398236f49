/*
 * Renders a list of calendar day cells for picking a stay's check-in and check-out days, and turns
 * a click on a cell into a change of that pair. The pair is held in the static
 * SelectDateDialog.startDay and stopDay, so every adapter instance reads and writes the same
 * selection. Each cell's date becomes a yyyyMMdd number, which is matched against the dated price
 * list and the reserve list taken from the ReserveEntity. A click updates the pair and then posts
 * an UpdataCalendar event on the default EventBus. Binding paints base text and price first, then
 * selection marks and range shading, then the greyed state, and last the booked state, so later
 * steps override earlier colours.
 */
package com.alvatix.homestay.widget.selectDate.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.ReserveEntity;
import com.alvatix.homestay.models.bean.RoomEntity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.widget.selectDate.SelectDateDialog;
import com.alvatix.homestay.widget.selectDate.entity.DayTimeEntity;
import com.alvatix.homestay.widget.selectDate.entity.UpdataCalendar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Selection sentinels used throughout: startDay year 0 means no check-in is chosen, and stopDay
 * year -1 means no check-out is chosen. When a click restarts a selection, all five stopDay fields
 * are set back to -1.
 */
public class DayTimeAdapter extends RecyclerView.Adapter<DayTimeViewHolder> {
    private ArrayList<DayTimeEntity> days;
    private ActionBarBaseActivity context;
    private ReserveEntity entity;
    private ArrayList<RoomEntity> mlist;
    /**
     * Booked days as strings in the same yyyyMMdd form as the cell key. A null array skips the
     * booked check, and each entry must parse as a long or binding throws NumberFormatException.
     */
    private String[] reserveList = null;
    /**
     * This field and date_price are rewritten by the price loop on every bind, so they hold the
     * last list entry examined and not a value for a particular cell.
     */
    private float roomPrice = 0;//房间价格
    private long date_price = 0;

    public DayTimeAdapter(ArrayList<DayTimeEntity> days, ActionBarBaseActivity context, ReserveEntity entity) {
        this.days = days;
        this.context = context;
        // The price list must be non-null, because onBindViewHolder calls size() on it for every
        // real day.
        this.mlist = entity.getPriceList();
        reserveList = entity.getReserveList();
        this.entity = entity;
    }

    @Override
    public DayTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.selectday_recycler_item, parent, false);
        return new DayTimeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DayTimeViewHolder holder, final int position) {
        final DayTimeEntity dayTimeEntity = days.get(position);
        Calendar calendar = Calendar.getInstance();
        int bYear = dayTimeEntity.getYear();
        int bMonth = dayTimeEntity.getMonth();
        int bDay = dayTimeEntity.getDay();
        // Builds a sortable yyyyMMdd key by zero-padding month and day, so month 3 and day 7
        // append "0307" to the year. A placeholder with day 0 yields a key ending in "00", which
        // matches no real date.
        String dd = bYear + (bMonth < 10 ? "0" : "") + bMonth + (bDay < 10 ? "0" : "") + bDay;
        // Its sign alone is used, after the selection shading: a positive result greys the cell
        // and disables it.
        long result = AppUtil.compareTime(dd, "yyyyMMdd");
        long date_time = Long.parseLong(dd);
        // Holders are recycled, so a cell disabled or coloured for an earlier date gets its enabled
        // state and price colour back before the checks below decide again. A blank placeholder
        // cell stays disabled, so it cannot be picked.
        holder.select_ly_day.setEnabled(dayTimeEntity.getDay() != 0);
        holder.txt_price.setTextColor(context.getResources().getColor(R.color.gray_90));
        // Day 0 marks a blank placeholder cell, which gets no day number, price or mark.
        if (dayTimeEntity.getDay() != 0) {//本月的数据来源于这里
            // With an empty price list every day shows the dialog's default price.
            if (mlist.size() != 0) {
                // The default price is written first and replaced only when a list entry has the
                // same date. If several entries match, the last one wins, and the text view's tag
                // ends up as the last index.
                holder.txt_price.setText("￥" + SelectDateDialog.price);
                for (int i = 0; i < mlist.size(); i++) {
                    RoomEntity entity = mlist.get(i);
                    date_price = entity.getDate();
                    roomPrice = entity.getPrice();
                    holder.txt_price.setTag(i);
                    if (date_time == date_price) {
                        holder.txt_price.setText("￥" + entity.getPrice());
                        Log.e("TAG", date_time + "onBindViewHolder:===" + date_price + "=====getRoomPrice" + entity.getPrice());
                    } else {
                        roomPrice = Float.valueOf(SelectDateDialog.price);
                    }
                }
            } else {
                holder.txt_price.setText("￥" + SelectDateDialog.price);
            }
            holder.select_txt_day.setText(dayTimeEntity.getDay() + "");
            holder.txt_type.setVisibility(View.GONE);
        } else {
            holder.select_txt_day.setText("");
            holder.txt_price.setText("");
            holder.txt_type.setVisibility(View.GONE);
        }
        // The listener is set again on every bind because holders are recycled. It captures this
        // bind's entity and position.
        holder.select_ly_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dd = dayTimeEntity.getYear() + (dayTimeEntity.getMonth() < 10 ? "0" : "") + dayTimeEntity.getMonth() + (dayTimeEntity.getDay() < 10 ? "0" : "") + dayTimeEntity.getDay();
                long date_time = Long.parseLong(dd);
                Log.e("TAG", "onClick===选择的时间==" + date_time);
                // First click: the clicked day becomes check-in, and its adapter position is saved
                // as dayPosition.
                if (SelectDateDialog.startDay.getYear() == 0) {
                    SelectDateDialog.startDay.setDay(dayTimeEntity.getDay());
                    SelectDateDialog.startDay.setMonth(dayTimeEntity.getMonth());
                    SelectDateDialog.startDay.setYear(dayTimeEntity.getYear());
                    SelectDateDialog.startDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                    SelectDateDialog.startDay.setDayPosition(position);
                } else if (SelectDateDialog.startDay.getYear() > 0 && SelectDateDialog.stopDay.getYear() == -1) {//是否选择了头部，但未选尾部，第二次进来
                    // With check-in set and no check-out, the click becomes check-out only if it
                    // falls after check-in, compared year first, then month, then day. Any other
                    // click restarts the selection on the clicked day.
                    if (dayTimeEntity.getYear() > SelectDateDialog.startDay.getYear()) {//跨年
                        SelectDateDialog.stopDay.setDay(dayTimeEntity.getDay());
                        SelectDateDialog.stopDay.setMonth(dayTimeEntity.getMonth());
                        SelectDateDialog.stopDay.setYear(dayTimeEntity.getYear());
                        SelectDateDialog.stopDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                        SelectDateDialog.stopDay.setDayPosition(position);
                    } else if (dayTimeEntity.getYear() == SelectDateDialog.startDay.getYear()) {//同一年
                        if (dayTimeEntity.getMonth() > SelectDateDialog.startDay.getMonth()) {//跨月
                            SelectDateDialog.stopDay.setDay(dayTimeEntity.getDay());
                            SelectDateDialog.stopDay.setMonth(dayTimeEntity.getMonth());
                            SelectDateDialog.stopDay.setYear(dayTimeEntity.getYear());
                            SelectDateDialog.stopDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                            SelectDateDialog.stopDay.setDayPosition(position);
                        } else if (dayTimeEntity.getMonth() == SelectDateDialog.startDay.getMonth()) {//同月
                            if (dayTimeEntity.getDay() > SelectDateDialog.startDay.getDay()) {//判断点击大于上次选中
                                SelectDateDialog.stopDay.setDay(dayTimeEntity.getDay());
                                SelectDateDialog.stopDay.setMonth(dayTimeEntity.getMonth());
                                SelectDateDialog.stopDay.setYear(dayTimeEntity.getYear());
                                SelectDateDialog.stopDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                                SelectDateDialog.stopDay.setDayPosition(position);
                            } else {//判断点击不大于上次选中
                                // A click on the same day as check-in, or on an earlier day in the
                                // same month, moves check-in to the clicked day.
                                SelectDateDialog.startDay.setDay(dayTimeEntity.getDay());
                                SelectDateDialog.startDay.setMonth(dayTimeEntity.getMonth());
                                SelectDateDialog.startDay.setYear(dayTimeEntity.getYear());
                                SelectDateDialog.startDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                                SelectDateDialog.startDay.setDayPosition(position);
                                SelectDateDialog.stopDay.setDay(-1);
                                SelectDateDialog.stopDay.setMonth(-1);
                                SelectDateDialog.stopDay.setYear(-1);
                                SelectDateDialog.stopDay.setMonthPosition(-1);
                                SelectDateDialog.stopDay.setDayPosition(-1);
                            }
                        } else {
                            // An earlier month of the same year also restarts the selection here.
                            SelectDateDialog.startDay.setDay(dayTimeEntity.getDay());
                            SelectDateDialog.startDay.setMonth(dayTimeEntity.getMonth());
                            SelectDateDialog.startDay.setYear(dayTimeEntity.getYear());
                            SelectDateDialog.startDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                            SelectDateDialog.startDay.setDayPosition(position);
                            SelectDateDialog.stopDay.setDay(-1);
                            SelectDateDialog.stopDay.setMonth(-1);
                            SelectDateDialog.stopDay.setYear(-1);
                            SelectDateDialog.stopDay.setMonthPosition(-1);
                            SelectDateDialog.stopDay.setDayPosition(-1);
                        }
                    } else {
                        // A click in an earlier year restarts the selection as well.
                        SelectDateDialog.startDay.setDay(dayTimeEntity.getDay());
                        SelectDateDialog.startDay.setMonth(dayTimeEntity.getMonth());
                        SelectDateDialog.startDay.setYear(dayTimeEntity.getYear());
                        SelectDateDialog.startDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                        SelectDateDialog.startDay.setDayPosition(position);
                        SelectDateDialog.stopDay.setDay(-1);
                        SelectDateDialog.stopDay.setMonth(-1);
                        SelectDateDialog.stopDay.setYear(-1);
                        SelectDateDialog.stopDay.setMonthPosition(-1);
                        SelectDateDialog.stopDay.setDayPosition(-1);
                    }
                } else if (SelectDateDialog.startDay.getYear() > 0 && SelectDateDialog.startDay.getYear() > 1) {//当上一次选择既有头，又有尾，第三次进来
                    SelectDateDialog.startDay.setDay(dayTimeEntity.getDay());
                    SelectDateDialog.startDay.setMonth(dayTimeEntity.getMonth());
                    SelectDateDialog.startDay.setYear(dayTimeEntity.getYear());
                    SelectDateDialog.startDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                    SelectDateDialog.startDay.setDayPosition(position);
                    SelectDateDialog.stopDay.setDay(-1);
                    SelectDateDialog.stopDay.setMonth(-1);
                    SelectDateDialog.stopDay.setYear(-1);
                    SelectDateDialog.stopDay.setMonthPosition(-1);
                    SelectDateDialog.stopDay.setDayPosition(-1);
                }
                // The handler only changes the shared pair. Repainting depends on whoever receives
                // this event.
                EventBus.getDefault().post(new UpdataCalendar(entity));
            }
        });
        // Selection marks are matched on year, month and day, while range shading below is matched
        // on monthPosition and day. A cell equal to both ends gets the plain grey fill with no
        // check-in or check-out label.
        if (SelectDateDialog.startDay.getYear() == dayTimeEntity.getYear() && SelectDateDialog.startDay.getMonth() == dayTimeEntity.getMonth() && SelectDateDialog.startDay.getDay() == dayTimeEntity.getDay()
                && SelectDateDialog.stopDay.getYear() == dayTimeEntity.getYear() && SelectDateDialog.stopDay.getMonth() == dayTimeEntity.getMonth() && SelectDateDialog.stopDay.getDay() == dayTimeEntity.getDay()) //头尾相同且都等于此条数据
        {
            holder.select_ly_day.setBackgroundResource(R.color.login_gray);
            holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.white));
            holder.txt_price.setTextColor(context.getResources().getColor(R.color.white));
            holder.txt_type.setTextColor(context.getResources().getColor(R.color.white));
        } else if (SelectDateDialog.startDay.getYear() == dayTimeEntity.getYear() && SelectDateDialog.startDay.getMonth() == dayTimeEntity.getMonth() && SelectDateDialog.startDay.getDay() == dayTimeEntity.getDay()) //开始日等于此条数据
        {
            holder.txt_type.setVisibility(View.VISIBLE);
            holder.txt_type.setText("入住");
            holder.select_ly_day.setBackgroundResource(R.drawable.bg_time_start);
            holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.white));
            holder.txt_price.setTextColor(context.getResources().getColor(R.color.white));
            holder.txt_type.setTextColor(context.getResources().getColor(R.color.white));
        } else if (SelectDateDialog.stopDay.getYear() == dayTimeEntity.getYear() && SelectDateDialog.stopDay.getMonth() == dayTimeEntity.getMonth() && SelectDateDialog.stopDay.getDay() == dayTimeEntity.getDay()) {
            holder.txt_type.setVisibility(View.VISIBLE);
            holder.txt_type.setText("离店");
            holder.select_ly_day.setBackgroundResource(R.drawable.bg_time_stop);
            holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.white));
            holder.txt_price.setTextColor(context.getResources().getColor(R.color.white));
            holder.txt_type.setTextColor(context.getResources().getColor(R.color.white));
        } else if (dayTimeEntity.getMonthPosition() < SelectDateDialog.startDay.getMonthPosition() || dayTimeEntity.getMonthPosition() > SelectDateDialog.stopDay.getMonthPosition()) {
            holder.select_ly_day.setBackgroundResource(R.color.white);
            holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.txtColor));
        } else {
            //限制了范围内 之后做显示
            if (dayTimeEntity.getMonthPosition() == SelectDateDialog.startDay.getMonthPosition() && dayTimeEntity.getMonthPosition() == SelectDateDialog.stopDay.getMonthPosition()) {//开始结束都在同一个月的时候，过滤日期
                // When both ends share a month, only days strictly between them are shaded. For
                // example, check-in 10 and check-out 14 shade days 11, 12 and 13.
                if (dayTimeEntity.getDay() > SelectDateDialog.startDay.getDay() && dayTimeEntity.getDay() < SelectDateDialog.stopDay.getDay()) {
                    holder.select_ly_day.setBackgroundResource(R.color.login_gray);
                    holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.theme_color));
                    holder.txt_price.setTextColor(context.getResources().getColor(R.color.theme_color));
                } else {
                    holder.select_ly_day.setBackgroundResource(R.color.white);
                    holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.txtColor));
                }
            } else if (SelectDateDialog.startDay.getMonthPosition() != SelectDateDialog.stopDay.getMonthPosition()) //跨月
            {
                // When the ends lie in different months, the check-in month shades days after
                // check-in, the check-out month shades days before check-out, and each month
                // between them is shaded in full. For example, check-in on day 28 of month
                // position 0 and check-out on day 3 of position 1 shade 29 onward in position 0,
                // then days 1 and 2 in position 1.
                if (dayTimeEntity.getMonthPosition() == SelectDateDialog.startDay.getMonthPosition() && dayTimeEntity.getDay() > SelectDateDialog.startDay.getDay()) {
                    holder.select_ly_day.setBackgroundResource(R.color.login_gray);
                    holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.theme_color));
                    holder.txt_price.setTextColor(context.getResources().getColor(R.color.theme_color));
                } else if (dayTimeEntity.getMonthPosition() == SelectDateDialog.stopDay.getMonthPosition() && dayTimeEntity.getDay() < SelectDateDialog.stopDay.getDay()) {
                    // Placeholder cells have day 0, which is below any check-out day, so they are
                    // explicitly kept white here.
                    if (dayTimeEntity.getDay() <= 0) {
                        holder.select_ly_day.setBackgroundResource(R.color.white);
                        holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.txtColor));
                    } else {
                        holder.select_ly_day.setBackgroundResource(R.color.login_gray);
                        holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.theme_color));
                        holder.txt_price.setTextColor(context.getResources().getColor(R.color.theme_color));
                    }
                } else if (dayTimeEntity.getMonthPosition() != SelectDateDialog.startDay.getMonthPosition() && dayTimeEntity.getMonthPosition() != SelectDateDialog.stopDay.getMonthPosition()) {
                    holder.select_ly_day.setBackgroundResource(R.color.login_gray);
                    holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.theme_color));
                    holder.txt_price.setTextColor(context.getResources().getColor(R.color.theme_color));
                } else {
                    holder.select_ly_day.setBackgroundResource(R.color.white);
                    holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.txtColor));
                }
            }
        }
        // This runs after the shading so it overrides those text colours, and it disables the cell
        // even when it is check-in or check-out.
        if (result > 0) {
            holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.gray_80));
            holder.txt_price.setTextColor(context.getResources().getColor(R.color.gray_80));
            holder.select_ly_day.setEnabled(false);
        }

        // This step runs last, so a booked day shows the booked label and background whatever its
        // price or selection state, and it cannot be clicked.
        if (reserveList != null) {
            for (int i = 0; i < reserveList.length; i++) {
                // Long.valueOf returns a boxed Long, which is unboxed for the == test against the
                // primitive key, so the comparison is by numeric value.
                if (Long.valueOf(reserveList[i]) == date_time) {
                    holder.txt_price.setText("已预订");
                    holder.select_txt_day.setTextColor(context.getResources().getColor(R.color.gray_20));
                    holder.txt_price.setTextColor(context.getResources().getColor(R.color.gray_20));
                    holder.select_ly_day.setBackgroundColor(context.getResources().getColor(R.color.backColor));
                    holder.select_ly_day.setEnabled(false);
                }
            }
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        int ret = 0;
        if (days != null) {
            ret = days.size();
        }
        return ret;
    }
}
