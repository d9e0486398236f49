/*
 * Checks the trip and collection tabs of MainActivity against the test server, first setting data
 * up through api calls as one fixed account. book finds free dates and can pay for them, finish
 * ends a stay on the server, and liked and serverOrder read server state back. tab switches tabs
 * with the bottom buttons and finds the fragment by tag, and answer clicks a button in the newest
 * confirm dialog. Several tests start logged out and check that a login made from a prompt makes
 * the tab load its data.
 */
package com.alvatix.homestay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvatix.homestay.base.FragmentHostActivity;
import com.alvatix.homestay.ui.account.LoginActivity;
import com.alvatix.homestay.ui.fragment.account.LoginFragment;
import com.alvatix.homestay.ui.fragment.collect.CollectEventFragment;
import com.alvatix.homestay.ui.fragment.collect.CollectHouseFragment;
import com.alvatix.homestay.ui.house.HouseDetailsActivity;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Trips (行程) and collections (收藏). */
public class TripCollectJobsTest extends JobTestBase {
    /**
     * Every setup call and login in this class uses this account.
     */
    static final String PHONE = "13800000003";

    /** Setup: books room r11 on the first free dates from 20 days on; pays it from the wallet if asked. */
    static JsonObject book(int nights, boolean pay) {
        // Tries check-in 20, 21, 22 and more days ahead until code "0". Each refusal must carry
        // the dates-taken message, or the assertion stops the test. For example, if nights
        // starting on days 20 and 21 are taken, a one-night stay goes from day 22 to 23.
        for (int d = 20; ; d++) {
            LocalDate in = LocalDate.now().plusDays(d);
            // Dates are sent as yyyyMMdd (BASIC_ISO_DATE), and check-out is check-in plus the
            // number of nights.
            JsonObject r = api(PHONE, "/shop/room/reserve", "roomId", "r11", "checkInTime", in.format(DateTimeFormatter.BASIC_ISO_DATE),
                    "checkOutTime", in.plusDays(nights).format(DateTimeFormatter.BASIC_ISO_DATE));
            if (r.get("code").getAsString().equals("0")) {
                JsonObject order = r.getAsJsonObject("data");
                if (pay) {
                    // The wallet payment is asserted to succeed, so a failed payment stops setup
                    // here.
                    assertEquals("0", api(PHONE, "/user/wallet/pay", "orderNo", order.get("orderNo").getAsString()).get("code").getAsString());
                }
                return order;
            }
            assertEquals("所选日期已被预订", r.get("msg").getAsString());
        }
    }

    /** Setup: the order as the server lists it now, or null. */
    static JsonObject serverOrder(String list, String orderNo) {
        // findOrder gives null when the order is not among the listed data.
        return findOrder(api(PHONE, list).getAsJsonArray("data"), orderNo);
    }

    static boolean finish(JsonObject order) {
        return stubs.server.HomestayServer.finishStay(order.get("orderNo").getAsString());
    }

    static boolean liked(String list, String id) {
        // Searches the JSON text for the quoted id, so it matches the id as any string value in
        // the list, not only as an id field.
        return api(PHONE, list).getAsJsonArray("data").toString().contains("\"" + id + "\"");
    }

    static String stayTitle(JsonObject order) {
        // Builds the title the trip rows show: shop name, a middle dot, then room name.
        return order.getAsJsonObject("shop").get("shopName").getAsString() + "·"
                + order.getAsJsonObject("room").get("roomName").getAsString();
    }

    /** Fills in and sends the login form of a login screen the app opened. */
    static void logInOn(LoginActivity login) {
        logInOn(page(login, LoginFragment.class), PHONE, SEED_PWD);
    }

    static View tab(MainActivity main, int button, String tag) {
        // Clicks the tab, then allows 300 ms for the fragment to appear. A tag not yet added makes
        // findFragmentByTag return null, and getView then throws.
        main.findViewById(button).performClick();
        runFor(300);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static boolean has(View v, String text) {
        return texts(v).contains(text);
    }

    static String startedClass(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so the next call sees the
        // following one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The confirm dialog shown last: OK (true) or cancel. */
    static void answer(boolean ok) {
        // Acts on the most recent dialog, so call it right after the dialog opens.
        ShadowDialog.getLatestDialog().findViewById(ok ? R.id.popup_ok_btn : R.id.popup_cancel_btn).performClick();
        runFor(100);
    }

    @Test
    public void currentTripsPlaceholderThenMine() {
        JsonObject stay = book(1, true);
        MainActivity main = startMain();
        View trip = tab(main, R.id.nav_trip_btn_layout, "TripFragment");
        // logged out: the placeholder timeline and the start button
        assertTrue(has(trip, "开启您的第一趟旅程") && has(trip, "替素行侠搭桥，为旅行者引路"));
        tap(trip, R.id.btn_start);
        logInOn(next(main, LoginActivity.class));
        // the login tells the trip tab, which loads /trip/doing
        String in = stay.get("reserveTime").getAsString().substring(0, 10);
        waitUntil("trips", () -> has(trip, "入住 " + stayTitle(stay)));
        assertTrue(has(trip, in.substring(5).replace('-', '/')) && has(trip, in.substring(0, 4)) && has(trip, "14:00"));
        assertEquals(View.GONE, trip.findViewById(R.id.btn_start).getVisibility());
    }

    @Test
    @Config(qualifiers = "h200dp") // a short screen, so the list scrolls
    public void tripHistory() {
        // Four paid stays of 1 to 4 nights are each finished on the server so that they move to
        // history.
        JsonObject one = book(1, true), two = book(2, true); // 4 history days
        assertTrue(finish(one) && finish(two) && finish(book(3, true)) && finish(book(4, true)));
        MainActivity main = startMain();
        View trip = tab(main, R.id.nav_trip_btn_layout, "TripFragment");
        trip.findViewById(R.id.txt_right).performClick();
        // While logged out, the history link opens login instead of history. The test then logs in
        // through the API and clicks the link again.
        assertEquals(LoginActivity.class.getName(), startedClass(main)); // logged out: login first
        logIn(PHONE, SEED_PWD);
        trip.findViewById(R.id.txt_right).performClick();
        FragmentHostActivity host = next(main, FragmentHostActivity.class);
        View history = host.getSupportFragmentManager().findFragmentByTag("TripHistoryFragment").getView();
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM/dd");
        // Rows are found by their MM/dd day text: yesterday's row must hold the first stay and the
        // day before it the second.
        View day1 = row(list(history), LocalDate.now().minusDays(1).format(md));
        View day2 = row(list(history), LocalDate.now().minusDays(2).format(md));
        assertTrue(has(day1, "入住 " + stayTitle(one)) && has(day2, "入住 " + stayTitle(two)));
        // down to the end and back: the rows bound again show their own days
        row(list(history), "没有更多了");
        assertTrue(has(row(list(history), LocalDate.now().minusDays(1).format(md)), "入住 " + stayTitle(one)));
    }

    @Test
    public void logInFromCollectionPrompt() {
        api(PHONE, "/shop/like", "shopId", "s4");
        MainActivity main = startMain();
        View collect = tab(main, R.id.nav_collect_btn_layout, "CollectFragment");
        View houses = page(main, CollectHouseFragment.class);
        assertEquals(View.VISIBLE, collect.findViewById(R.id.noLogin_layout).getVisibility());
        runFor(300);
        // After 300 ms the seeded like is still absent, which shows the house list sent no request
        // before login.
        assertFalse(has(houses, "思南公馆")); // no request while logged out
        collect.findViewById(R.id.btn_login).performClick();
        logInOn(next(main, LoginActivity.class));
        waitUntil("prompt hidden", () -> collect.findViewById(R.id.noLogin_layout).getVisibility() == View.GONE);
        row(list(houses), "思南公馆");
    }

    @Test
    public void collectedHousesAndEvents() {
        api(PHONE, "/shop/like", "shopId", "s1");
        api(PHONE, "/activity/like", "activityId", "a1");
        logIn(PHONE, SEED_PWD);
        MainActivity main = startMain();
        View collect = tab(main, R.id.nav_collect_btn_layout, "CollectFragment");
        View house = row(list(page(main, CollectHouseFragment.class)), "西湖小院");
        assertTrue(has(house, "浙江省,杭州市"));
        // Switches to the events sub-tab, whose fragment is then found by class on the main
        // screen.
        collect.findViewById(R.id.txt_event).performClick();
        runFor(200);
        View event = row(list(page(main, CollectEventFragment.class)), "龙井茶园采茶体验");
        assertTrue(has(event, "杭州市西湖区龙井村"));
        // Clicking a house row must open house details with the shop id as an extra.
        house.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s1", intent.getStringExtra("shopId"));
    }

    @Test
    public void removeFromCollections() {
        api(PHONE, "/shop/like", "shopId", "s2");
        api(PHONE, "/activity/like", "activityId", "a2");
        logIn(PHONE, SEED_PWD);
        MainActivity main = startMain();
        View collect = tab(main, R.id.nav_collect_btn_layout, "CollectFragment");
        View houses = page(main, CollectHouseFragment.class);
        View house = row(list(houses), "灵隐山居");
        // Delete icons stay hidden until the list's delete toggle is on. The row is fetched again
        // after the toggle because the list rebinds its rows.
        assertEquals(View.GONE, house.findViewById(R.id.img_del).getVisibility());
        houses.findViewById(R.id.img_del).performClick(); // delete mode
        runFor(200);
        house = row(list(houses), "灵隐山居");
        tap(house, R.id.img_del);
        assertTrue(has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认取消收藏吗?"));
        answer(false);
        runFor(300);
        // Cancelling the dialog sends nothing, so after 300 ms the server still lists the like.
        assertTrue(liked("/user/mylike/shop", "s2")); // dismissed: nothing sent
        house.findViewById(R.id.img_del).performClick();
        answer(true);
        waitUntil("unliked", () -> "取消收藏成功".equals(lastToast()));
        assertFalse(liked("/user/mylike/shop", "s2"));
        runFor(200);
        assertFalse(has(houses, "灵隐山居"));

        collect.findViewById(R.id.txt_event).performClick();
        View events = page(main, CollectEventFragment.class);
        // Events use the same flow: toggle, row icon, then the confirm dialog.
        events.findViewById(R.id.img_del).performClick();
        runFor(200);
        tap(row(list(events), "洱海环湖骑行"), R.id.img_del);
        answer(true);
        waitUntil("event unliked", () -> !liked("/user/mylike/activity", "a2"));
        runFor(200);
        assertFalse(has(events, "洱海环湖骑行"));
    }
}
