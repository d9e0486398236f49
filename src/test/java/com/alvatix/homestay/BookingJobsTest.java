/*
 * Tests booking a room and paying for it as user ME, comparing what the screens show with the
 * server's order list and wallet. The helpers chain together: openRoom reaches the booking screen,
 * openCalendar shows the date dialog, and days, free and priced read its cells. pick then taps a
 * stay, and submit waits for the pay sheet. After submit, the order number and pay type are read
 * from PopupDialog's static fields, and myOrder and money query the server directly with ME's
 * credentials.
 */
package com.alvatix.homestay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvatix.homestay.models.bean.RoomEntity;
import com.alvatix.homestay.ui.account.LoginActivity;
import com.alvatix.homestay.ui.account.OrderActivity;
import com.alvatix.homestay.ui.house.HouseDetailsActivity;
import com.alvatix.homestay.ui.house.HouseOrderActivity;
import com.alvatix.homestay.widget.dialog.PopupDialog;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Book a room with the two-month calendar, pay the order from the wallet. */
public class BookingJobsTest extends JobTestBase {
    /**
     * Phone number used both to log in with SEED_PWD and to query the server for this user's
     * orders and wallet.
     */
    static final String ME = "13800000001";

    /**
     * Searches only the first page of room orders (lastId=0), so an order not on that page counts
     * as missing and fails at once instead of returning null.
     */
    static JsonObject myOrder(String orderNo) {
        JsonObject order = findOrder(api(ME, "/order/room_reserve/list?lastId=0").getAsJsonArray("data"), orderNo);
        if (order == null) {
            throw new AssertionError("no order " + orderNo);
        }
        return order;
    }

    /**
     * Balance as a float, so callers compare it with a 0.001 tolerance.
     */
    static float money() {
        return api(ME, "/user/wallet").getAsJsonObject("data").get("money").getAsFloat();
    }

    /** The house found by keyword → its room row → the booking screen. */
    static HouseOrderActivity openRoom(String keyword, String room) {
        HouseDetailsActivity details = HouseJobsTest.openHouse(keyword);
        ListView rooms = (ListView) details.findViewById(R.id.room_listview);
        waitUntil("rooms", () -> rooms.getAdapter() != null);
        // Every row whose room name matches is clicked, because the loop does not stop at the
        // first match.
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            if (((RoomEntity) rooms.getAdapter().getItem(i)).getRoomName().equals(room)) {
                rooms.performItemClick(null, i, i);
            }
        }
        return next(details, HouseOrderActivity.class);
    }

    static Dialog openCalendar(HouseOrderActivity order) {
        order.findViewById(R.id.selectDate_layout).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // No month has more than 31 days, so more than 31 day cells means at least two months have
        // been laid out.
        waitUntil("calendar", () -> days(calendar).size() > 31);
        return calendar;
    }

    /** The shown day cells of both months, by date. */
    static TreeMap<LocalDate, View> days(Dialog calendar) {
        // A TreeMap keeps the cells in date order, and a date outside the two shown months has no
        // entry.
        TreeMap<LocalDate, View> out = new TreeMap<>();
        RecyclerView months = (RecyclerView) calendar.findViewById(R.id.plan_time_calender);
        for (int m = 0; m < months.getChildCount(); m++) {
            View month = months.getChildAt(m);
            // Splitting the month header on 年 and 月 leaves the year and the month number as the
            // first two parts.
            String[] ym = text(month, R.id.plan_time_txt_month).split("[年月]");
            ViewGroup grid = (ViewGroup) month.findViewById(R.id.plan_time_recycler_content);
            for (int i = 0; i < grid.getChildCount(); i++) {
                String day = text(grid.getChildAt(i), R.id.select_txt_day);
                // Blank padding cells before the first day of a month have empty day text and are
                // left out of the map.
                if (!day.isEmpty()) {
                    out.put(LocalDate.of(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]), Integer.parseInt(day)), grid.getChildAt(i));
                }
            }
        }
        return out;
    }

    static boolean reserved(Dialog calendar, LocalDate day) {
        return text(days(calendar).get(day), R.id.txt_price).equals("已预订");
    }

    /** The first day from today + from that starts the given number of free nights. */
    static LocalDate free(Dialog calendar, int from, int nights) {
        // Has no upper bound and moves forward one day at a time. For example, with from 4 and 3
        // nights, if today+5 is reserved it tries the window starting at today+5, and so on. A
        // window that runs past the shown months reaches a day that has no cell.
        for (LocalDate d = LocalDate.now().plusDays(from); ; d = d.plusDays(1)) {
            boolean ok = true;
            for (int i = 0; i < nights; i++) {
                // Uses &= instead of breaking early, so every night in the window is checked and
                // any single reserved night fails the window.
                ok &= !reserved(calendar, d.plusDays(i));
            }
            if (ok) {
                return d;
            }
        }
    }

    /** The price the calendar shows for the nights from the day on. */
    static float priced(Dialog calendar, LocalDate in, int nights) {
        float sum = 0;
        for (int i = 0; i < nights; i++) {
            // substring(1) drops the currency sign. With free nights at today+4..+6 priced ￥288,
            // ￥328 and ￥328, the sum is 944. The check-out day itself is not priced.
            sum += Float.parseFloat(text(days(calendar).get(in.plusDays(i)), R.id.txt_price).substring(1));
        }
        return sum;
    }

    /** Picks the nights from the first free day after today + from; returns their shown price. */
    static float pick(HouseOrderActivity order, int from, int nights) {
        Dialog calendar = openCalendar(order);
        LocalDate in = free(calendar, from, nights);
        float total = priced(calendar, in, nights);
        tap(days(calendar).get(in));
        // The second tap is the check-out day, the morning after the last night, which is in plus
        // nights.
        tap(days(calendar).get(in.plusDays(nights)));
        runFor(400);
        assertFalse(calendar.isShowing());
        return total;
    }

    static Dialog submit(HouseOrderActivity order) {
        // The calendar is remembered first, so a different latest dialog shows that the pay sheet
        // has opened.
        Dialog calendar = ShadowDialog.getLatestDialog();
        order.findViewById(R.id.txt_submit).performClick();
        waitUntil("pay sheet", () -> ShadowDialog.getLatestDialog() != calendar);
        Dialog pay = ShadowDialog.getLatestDialog();
        waitUntil("wallet", () -> text(pay, R.id.txt_balance).contains("可用余额"));
        return pay;
    }

    @Test
    public void bookingPricesTheNightsAndMakesAnUnpaidOrder() throws Exception {
        logIn(ME, SEED_PWD);
        HouseOrderActivity order = openRoom("西湖小院", "桂花大床房");
        float total = pick(order, 4, 3); // nights 5 and 6 from today cost 328, others 288
        View page = order.getWindow().getDecorView();
        // The check-in day is read back from the first 10 characters of the start-time text, in
        // yyyy/MM/dd format.
        LocalDate in = LocalDate.parse(text(page, R.id.txt_starTime).substring(0, 10), DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        assertEquals("共3晚", text(page, R.id.txt_days));
        // Float concatenation gives a form such as 944.0, so the screen must show the same decimal
        // form.
        assertEquals("合计金额：￥" + total, text(page, R.id.txt_totalPrice));

        Dialog pay = submit(order);
        assertEquals(total, Float.parseFloat(text(pay, R.id.txt_price)), 0.001);
        JsonObject made = myOrder(PopupDialog.orderNo);
        assertEquals(0, made.get("payStatus").getAsInt());
        assertEquals(3, made.get("dayNum").getAsInt());
        assertEquals(total, made.get("totalMoney").getAsFloat(), 0.001);
        // LocalDate prints as yyyy-MM-dd, so the server must keep reserveTime as check-in 至
        // check-out in that format.
        assertEquals(in + "至" + in.plusDays(3), made.get("reserveTime").getAsString());
    }

    @Test
    public void bookingMistakesAreRefused() {
        HouseOrderActivity order = openRoom("西湖小院", "桂花大床房");
        order.findViewById(R.id.selectDate_layout).performClick(); // logged out
        assertEquals(LoginActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        runFor(100);
        // With no dates chosen, submit must refuse.
        order.findViewById(R.id.txt_submit).performClick();
        runFor(100);
        assertEquals("请选择入住时间", lastToast());

        logIn(ME, SEED_PWD);
        Dialog calendar = openCalendar(order);
        // a finger on the blank cells before the first of a month picks no day
        RecyclerView months = (RecyclerView) calendar.findViewById(R.id.plan_time_calender);
        for (int m = 0; m < months.getChildCount(); m++) {
            ViewGroup grid = (ViewGroup) months.getChildAt(m).findViewById(R.id.plan_time_recycler_content);
            // Stops at the first cell that has a day number, and touches each blank cell at (1,1)
            // on the way.
            for (int i = 0; text(grid.getChildAt(i), R.id.select_txt_day).isEmpty(); i++) {
                touch(grid.getChildAt(i), 1, 1);
            }
        }
        assertEquals("请选择入住日期", text(calendar, R.id.txt_msg));
        LocalDate night = LocalDate.now().plusDays(2);
        // Looks for a reserved night whose previous day is free. For example, if today+5 is
        // reserved and today+4 is free, night becomes today+5, and out becomes the first free day
        // after it, such as today+6.
        while (!reserved(calendar, night) || reserved(calendar, night.minusDays(1))) {
            night = night.plusDays(1);
        }
        LocalDate out = night.plusDays(1);
        while (reserved(calendar, out)) {
            out = out.plusDays(1);
        }
        // The range from night-1 to out covers the reserved night, so it must be refused and the
        // dialog must stay open.
        tap(days(calendar).get(night.minusDays(1)));
        tap(days(calendar).get(out));
        assertEquals("包含已预订房间,请重新选择", text(calendar, R.id.txt_msg));
        assertTrue(calendar.isShowing());

        // a check-in day alone, then close: still no dates to send
        tap(days(calendar).get(night.minusDays(1)));
        assertEquals("请选择离店日期", text(calendar, R.id.txt_msg));
        calendar.findViewById(R.id.img_close).performClick();
        runFor(200);
        order.findViewById(R.id.txt_submit).performClick();
        runFor(100);
        assertEquals("请选择入住时间", lastToast());

        // a full range, then the picker reopened and closed on a check-in day alone
        pick(order, 1, 1);
        calendar = openCalendar(order);
        // Closing on a lone check-in day has to drop the full range that pick chose just before.
        tap(days(calendar).get(free(calendar, 1, 1)));
        calendar.findViewById(R.id.img_close).performClick();
        runFor(200);
        // The same toast text was already the last one, so without this reset the assertion below
        // could pass even if no toast appeared.
        ShadowToast.reset();
        order.findViewById(R.id.txt_submit).performClick();
        runFor(500);
        assertEquals("请选择入住时间", lastToast());
    }

    @Test
    public void walletPayMarksTheOrderPaidAndTakesTheBalance() throws Exception {
        logIn(ME, SEED_PWD);
        HouseOrderActivity order = openRoom("胡同", "东厢房");
        float total = pick(order, 1, 1);
        Dialog pay = submit(order);
        String orderNo = PopupDialog.orderNo;
        // Read after the order exists but before paying, so the difference is only this payment.
        float before = money();
        pay.findViewById(R.id.ck_balance).performClick();
        // 2 is the pay type set by ticking the balance box when the balance covers the price.
        assertEquals(2, (int) PopupDialog.payType);
        pay.findViewById(R.id.btn_pay).performClick();
        waitUntil("paid", () -> "支付成功".equals(lastToast()));
        assertTrue(order.isFinishing());
        assertEquals(OrderActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before - total, money(), 0.001);
        assertEquals(1, myOrder(orderNo).get("payStatus").getAsInt());
    }

    @Test
    public void balanceShortOfThePriceIsNotChosen() throws Exception {
        logIn(ME, SEED_PWD);
        HouseOrderActivity order = openRoom("胡同", "东厢房");
        float total = pick(order, 1, 6);
        // Six nights at 398 or more each come to at least 2388, which is above a 2000 balance.
        Dialog pay = submit(order); // six nights of 398 or more: over the 2000 wallet
        pay.findViewById(R.id.ck_balance).performClick();
        // With too little balance, ticking the box leaves the pay type at 0.
        assertEquals(0, (int) PopupDialog.payType);
        // The shortfall is total minus balance, for example 2388.0 − 2000.0 gives 388.0. This text
        // uses the half-width ¥ (U+00A5), unlike the full-width ￥ used elsewhere.
        assertEquals(",还需支付\u00a5" + (total - money()), text(pay, R.id.txt_extraPrice));
        pay.findViewById(R.id.img_cancel).performClick();
        // Cancelling the sheet must leave the order unpaid.
        assertEquals(0, myOrder(PopupDialog.orderNo).get("payStatus").getAsInt());
    }
}
