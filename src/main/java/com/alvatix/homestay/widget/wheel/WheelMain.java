/*
 * Builds a three-wheel date picker inside a LinearLayout and keeps the day wheel valid for the
 * chosen year and month. initDateTimePicker must run before getTime: it creates the wheels,
 * positions them, and only then attaches the listener that rebuilds the day list when the year or
 * month item changes. Each wheel's index maps directly to its value: year index plus 1900, month
 * index plus 1, day index plus 1.
 */
package com.alvatix.homestay.widget.wheel;

import android.view.View;
import android.widget.LinearLayout;

import com.alvatix.homestay.widget.wheel.wheelcity.ArrayWheelAdapter;
import com.alvatix.homestay.widget.wheel.wheelcity.CityWheelView;
import com.alvatix.homestay.widget.wheel.wheelcity.OnWheelChangedListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year / month / day wheels built inside the given LinearLayout. The day wheel follows the
 * length of the chosen month. getTime() answers "yyyy/MM/dd".
 */
public class WheelMain {
    private static final int START_YEAR = 1900;

    private View view;
    public int screenheight;
    private CityWheelView wv_year, wv_month, wv_day;

    public WheelMain(View view) {
        this.view = view;
    }

    /** month is 0-based, as Calendar.MONTH. */
    public void initDateTimePicker(int year, int month, int day) {
        LinearLayout layout = (LinearLayout) view;
        layout.removeAllViews();
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The years run from 1900 to the later of the given year and the current year, so if that
        // later year is Y there are Y − 1899 entries and Y sits at index Y − 1900.
        int endYear = Math.max(year, Calendar.getInstance().get(Calendar.YEAR));
        String[] years = new String[endYear - START_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (START_YEAR + i) + "年";
        }
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "月";
        }
        wv_year = addWheel(layout, years);
        wv_month = addWheel(layout, months);
        wv_day = addWheel(layout, new String[0]);
        // setCurrentItem ignores out-of-range indexes, so a year before 1900 leaves the first year
        // selected.
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setCurrentItem(month);
        // The day wheel must be filled before the day is selected, because against its initial
        // empty list setCurrentItem(day - 1) would be rejected as out of range.
        updateDays();
        wv_day.setCurrentItem(day - 1);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Attached after the initial positioning so those setCurrentItem calls do not run
        // updateDays. The wheel reports each item change while scrolling, so the days are also
        // rebuilt during a drag.
        wv_year.addChangingListener(listener);
        wv_month.addChangingListener(listener);
    }

    private CityWheelView addWheel(LinearLayout layout, String[] items) {
        CityWheelView wheel = new CityWheelView(view.getContext());
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(textAdapter(items));
        layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private ArrayWheelAdapter<String> textAdapter(String[] items) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(view.getContext(), items);
        adapter.setTextSize(18);
        return adapter;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time so that only the chosen year and month set the result.
        c.clear();
        c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        // Month length including leap years: February gives 29 in a leap year and 28 otherwise.
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] days = new String[max];
        for (int i = 0; i < max; i++) {
            days[i] = (i + 1) + "日";
        }
        // The selection is read before the new adapter is set and capped at the new month's last
        // day; for example, day 31 (index 30) becomes index 29 after a switch to a 30-day month.
        int keep = Math.min(wv_day.getCurrentItem(), max - 1);
        wv_day.setViewAdapter(textAdapter(days));
        wv_day.setCurrentItem(keep);
    }

    public String getTime() {
        // Zero-padded with Locale.US so the digits are ASCII; for example, month index 1 and day
        // index 8 give "02" and "09".
        return String.format(Locale.US, "%04d/%02d/%02d", START_YEAR + wv_year.getCurrentItem(),
                wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
    }
}
