/*
 * Is a bottom-anchored dialog showing this month and next, where the guest picks a check-in date
 * and then a check-out date. The chosen days live in static fields, and roomId and price are also
 * static and read elsewhere, as in MonthTimeAdapter. Each UpdataCalendar event posted to EventBus
 * refreshes the grid and rebuilds the stay's date list. It then totals the nightly prices and
 * rejects the stay if a reserved date falls inside it. The dialog registers with EventBus when
 * built and unregisters in onStop.
 */
package com.alvatix.homestay.widget.selectDate;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.RoomEntity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.widget.selectDate.entity.DayTimeEntity;
import com.alvatix.homestay.widget.selectDate.entity.MonthTimeEntity;
import com.alvatix.homestay.widget.selectDate.entity.UpdataCalendar;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 选择日期的Dialog
 */

public class SelectDateDialog extends Dialog {

    /**
     * Day -1 in stopDay marks that no check-out date is chosen yet, and initData resets both
     * fields on every new dialog.
     */
    public static DayTimeEntity startDay;//选中到达日期
    public static DayTimeEntity stopDay;//选中结束日期
    public String starTime ="";
    public String stopTime = "";
    public static String roomId ="";
    public static String price="";
    /**
     * Holds the sum of the nightly prices for the last accepted or attempted stay and is reset to
     * 0 each time a check-out date is processed.
     */
    public static float selectPrice = 0;

    private RecyclerView reycycler;
    private ImageView img_close;
    private MonthTimeAdapter adapter;
    private ArrayList<MonthTimeEntity> datas;
    private TextView txt_msg;

    /**
     * The window is pinned to the bottom, full width and wrap-content height, before the views are
     * looked up.
     */
    public SelectDateDialog(ActionBarBaseActivity context, int layout, int theme) {
        super(context, theme);
        this.setContentView(layout);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initView(context);
    }

    private void initView(ActionBarBaseActivity context) {
        reycycler = (RecyclerView) findViewById(R.id.plan_time_calender);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectDateDialog.this.dismiss();
            }
        });
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        reycycler.setLayoutManager(layoutManager);
        initData(context);
        // Registration comes after the adapter is set, because the event handler calls
        // adapter.notifyDataSetChanged.
        EventBus.getDefault().register(this);
    }


    private void initData(ActionBarBaseActivity context) {

        startDay = new DayTimeEntity(0, 0, 0,0);
        stopDay = new DayTimeEntity(-1, -1, -1,-1);
        datas = new ArrayList<>();
        Calendar c = Calendar.getInstance(); //获取当前时间
        int year = c.get(Calendar.YEAR);    //获取年
        int month = c.get(Calendar.MONTH) + 1;   //获取月份，0表示1月份
        // Adding one month to the Calendar also rolls the year over, so a December start gives
        // January of the following year.
        c.add(Calendar.MONTH, 1);
        int next_year = c.get(Calendar.YEAR);    //获取年
        int next_month = c.get(Calendar.MONTH) + 1;   //获取月份，0表示1月份

        datas.add(new MonthTimeEntity(year, month));
        datas.add(new MonthTimeEntity(next_year, next_month));
        adapter = new MonthTimeAdapter(datas,context);
        reycycler.setAdapter(adapter);
        reycycler.smoothScrollToPosition(0);
    }

    public static SelectDateDialog createMuilt(ActionBarBaseActivity context) {
        return new SelectDateDialog(context, R.layout.selectdate_activity, R.style.MyDialogActivity);
    }
    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name, which makes
     * the view updates here possible.
     */
    public void onEventMainThread(UpdataCalendar event) throws ParseException {
        adapter.notifyDataSetChanged();
        txt_msg.setText("请选择离店日期");
        int year = SelectDateDialog.startDay.getYear();
        int month = SelectDateDialog.startDay.getMonth();
        int day = SelectDateDialog.startDay.getDay();
        // Zero-pads month and day, so year, month 3 and day 7 become year/03/07, the form that the
        // yyyy/MM/dd parsing expects.
        starTime = year+(month<10?"/0":"/")+month+(day<10?"/0":"/")+day;

        long start_time = AppUtil.changeTime(starTime,"yyyy/MM/dd");

        Log.e("TAG", starTime+"onEventMainThread:===starTime== "  + SelectDateDialog.startDay.getMonth() + "月" + SelectDateDialog.startDay.getDay() + "日\t\t" + "");
        // With no check-out day yet, only the prompt is updated and stopTime is cleared.
        if (SelectDateDialog.stopDay.getDay() != -1) {
             year = SelectDateDialog.stopDay.getYear();
             month = SelectDateDialog.stopDay.getMonth();
             day = SelectDateDialog.stopDay.getDay();
            stopTime = year+(month<10?"/0":"/")+month+(day<10?"/0":"/")+day;

            Log.e("TAG", stopTime+"onEventMainThread:==stopTime== " + SelectDateDialog.stopDay.getMonth() + "月" + SelectDateDialog.stopDay.getDay() + "日" + "\n");

            // intervalDay is the number of nights and drives how many dates are built below.
            int intervalDay = AppUtil.daysBetween(starTime,stopTime, "yyyy/MM/dd");

            AppUtil.changeTime(stopTime,"yyyy/MM/dd");

            // The first entry is the check-in date; the loop appends intervalDay more entries,
            // each formatted from start_time + 86400*i, for a length of intervalDay + 1.
            String [] selectTime = new String []{AppUtil.formatDate(start_time,"yyyyMMdd")};
            for(int i = 1;i<(intervalDay+1);i++){
                selectTime =  AppUtil.insertStr(selectTime,AppUtil.formatDate(start_time+86400*i,"yyyyMMdd"));
            }
            String[] reseveTime = event.getEntityReserve().getReserveList();
            ArrayList<RoomEntity> priceList = event.getEntityReserve().getPriceList();

            float tempPrice = 0;
            selectPrice = 0 ;
            // With no per-date prices every night costs the base price, so 3 nights at price 100
            // give 300.
            if(priceList.size() == 0){
                selectPrice = (Float.valueOf(price))*(selectTime.length - 1);
            }else{
                // Only the first length-1 dates are nights to charge. For each night, a matching
                // entry in priceList gives its price, and otherwise the base price from price
                // applies.
                for (int k = 0; k < selectTime.length - 1; k++) {
                    for (int s = 0; s < priceList.size(); s++) {
                        RoomEntity entity = priceList.get(s);
                        Log.e("TAG", selectTime[k]+"==onCreate====日期" + entity.getDate());
                        if(Long.valueOf(selectTime[k]).longValue() == (entity.getDate())){
                            tempPrice = entity.getPrice();
                            break;
                        }else{
                            tempPrice = Float.valueOf(price);
                        }
                    }
                    selectPrice = selectPrice + tempPrice;
                    Log.e("TAG", "onCreate====价格" + tempPrice);
                }
            }

            Log.e("TAG", selectPrice+"==onCreate====价格" + tempPrice);

            for (int i =0;i<selectTime.length ;i++){
                for (int j =0;j<reseveTime.length ;j++){
                    // A reserved date counts as a clash when it lies between check-in and the day
                    // before check-out, compared as yyyyMMdd numbers. A clash clears both times,
                    // shows a warning and returns before the dialog is dismissed.
                    if(Long.valueOf(reseveTime[j]) >= Long.valueOf(selectTime[0])&& Long.valueOf(reseveTime[j]) < Long.valueOf(selectTime[selectTime.length-1])){
                        starTime = "";
                        stopTime = "";
                        txt_msg.setText("包含已预订房间,请重新选择");
                        return;
                    }
                }
            }


            if(!stopTime.equals("")){

                // Dismisses after a 500 ms sleep on a separate thread, while the prompt is hidden
                // at once.
                new Thread(){
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(500);
                            SelectDateDialog.this.dismiss();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                txt_msg.setVisibility(View.GONE);
            }
        } else {
            Log.e("TAG", "onEventMainThread: ==stopTime==" + "结束\n" + "时间");
            stopTime = "";
            txt_msg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        // Unregisters so that EventBus no longer holds the dismissed dialog or delivers events to
        // it.
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
