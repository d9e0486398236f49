/*
 * Static helpers used across screens: phone and email checks, date formatting, parsing and
 * day-level comparison, screen measurement, and an SMS countdown on a button. The date helpers
 * share dayNumber, which turns an instant into a count of local calendar days, so differences
 * ignore the time of day. The countdown keeps two static maps by the caller's key, one for the
 * running timer and one for the button's first label. It writes the remaining seconds to the
 * application through setCodeTime and sets them to 0 when it stops.
 */
package com.alvatix.homestay.utils;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.alvatix.homestay.EdusohoApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

public class AppUtil {
    /**
     * At most one running countdown per key; a new start for the same key cancels the old one
     * first.
     */
    private static final HashMap<String, CountDownTimer> TIMERS = new HashMap<>();
    private static final HashMap<String, CharSequence> LABELS = new HashMap<>();

    public static boolean isMobileNO(String mobile) {
        // Exactly 11 digits with a leading 1; null gives false.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /** time is in seconds; values of 10^11 and above are taken as milliseconds. */
    public static String formatDate(long time, String pattern) {
        // e.g. 1700000000 is below 10^11 and becomes 1700000000000 ms, while 1700000000000 is used
        // as is.
        long ms = time >= 100000000000L ? time : time * 1000;
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** Parses date with pattern into seconds; 0 when it does not parse. */
    public static long changeTime(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static long dayNumber(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Adds the zone and daylight offsets, so day boundaries fall at local midnight rather than
        // UTC midnight.
        long offset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        long localMillis = date.getTime() + offset;
        // Floor division, so negative times round down: local millis of -1 give (-1+1)/86400000-1
        // = -1, the day before the epoch, not day 0.
        return localMillis >= 0 ? localMillis / 86400000L : (localMillis + 1) / 86400000L - 1;
    }

    public static int daysBetween(String from, String to, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Parse errors propagate here, while changeTime and compareTime turn them into 0.
        return (int) (dayNumber(sdf.parse(to)) - dayNumber(sdf.parse(from)));
    }

    /** Sign of (today - date) at day precision: 0 for today. */
    public static long compareTime(String date, String pattern) {
        try {
            Date d = new SimpleDateFormat(pattern).parse(date);
            // A date of yesterday gives 1 and tomorrow gives -1; an unparsable date gives 0, the
            // same as today.
            return Long.signum(dayNumber(new Date()) - dayNumber(d));
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Sign of (now - time), time in seconds. */
    public static long compareTime(long time) {
        return Long.signum(System.currentTimeMillis() / 1000 - time);
    }

    /** Weekday label ("周一") for a yyyy/MM/dd date. */
    public static String getWeek(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy/MM/dd").parse(date));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes the string from
            // its Sunday character.
            return "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
        } catch (ParseException e) {
            return "";
        }
    }

    /** Returns a new array with s appended. */
    public static String[] insertStr(String[] arr, String s) {
        String[] out = Arrays.copyOf(arr, arr.length + 1);
        out[arr.length] = s;
        return out;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such resource.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * SMS resend countdown on btn under key. finish == true (or the end of the count) stops it,
     * clears the stored time and restores the button.
     */
    public static void startTimer(final TextView btn, int seconds, Activity act, final String key, boolean finish) {
        final EdusohoApp app = (EdusohoApp) act.getApplication();
        // Cancel first so two timers never write to the same button.
        CountDownTimer old = TIMERS.remove(key);
        if (old != null) {
            old.cancel();
        }
        if (finish || seconds <= 0) {
            stopTimer(btn, app, key);
            return;
        }
        // Save the label only on the first start, so a restart mid-count keeps the original text
        // and not e.g. "42s".
        if (!LABELS.containsKey(key)) {
            LABELS.put(key, btn.getText());
        }
        app.setCodeTime(key, seconds);
        btn.setEnabled(false);
        btn.setText(seconds + "s");
        CountDownTimer timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59400 ms left still shows 60s.
                btn.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Drop the finished timer from the map before the shared stop path runs.
                TIMERS.remove(key);
                stopTimer(btn, app, key);
            }
        };
        TIMERS.put(key, timer);
        timer.start();
    }

    private static void stopTimer(TextView btn, EdusohoApp app, String key) {
        app.setCodeTime(key, 0);
        // label is null when stopping a key that never started; the text then stays, but the
        // button is still enabled.
        CharSequence label = LABELS.remove(key);
        if (label != null) {
            btn.setText(label);
        }
        btn.setEnabled(true);
    }
}
