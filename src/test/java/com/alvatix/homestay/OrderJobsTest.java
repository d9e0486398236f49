/*
 * Tests the order screens reached from 我的 → 我的订单: the house and event order lists, their detail
 * screens, paging after a refused load, and cancelling, deleting, paying from a row and reviewing
 * a finished stay. Orders are created beforehand through the server helpers book and api. The UI
 * is then driven by taps and dialog answers. Each outcome is checked on screen and by reading the
 * order back from the server list with serverOrder.
 */
package com.alvatix.homestay;

import static com.alvatix.homestay.TripCollectJobsTest.PHONE;
import static com.alvatix.homestay.TripCollectJobsTest.answer;
import static com.alvatix.homestay.TripCollectJobsTest.book;
import static com.alvatix.homestay.TripCollectJobsTest.has;
import static com.alvatix.homestay.TripCollectJobsTest.serverOrder;
import static com.alvatix.homestay.TripCollectJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvatix.homestay.ui.account.OrderActivity;
import com.alvatix.homestay.ui.event.EventOrderDetailsActivity;
import com.alvatix.homestay.ui.fragment.account.OrderEventFragment;
import com.alvatix.homestay.ui.fragment.account.OrderHouseFragment;
import com.alvatix.homestay.ui.house.HouseOrderDetailsActivity;
import com.alvatix.homestay.ui.house.OrderReviewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** My orders, their details, cancel, delete and review. */
public class OrderJobsTest extends JobTestBase {
    /**
     * Server list paths for house and event orders, passed to serverOrder to look an order up by
     * its number.
     */
    static final String HOUSES = "/order/room_reserve/list", EVENTS = "/order/join_activity/list";

    /** Logs in and opens 我的 → 我的订单. */
    static OrderActivity openOrders() {
        logIn(PHONE, SEED_PWD);
        MainActivity main = startMain();
        tab(main, R.id.nav_me_btn_layout, "MineFragment").findViewById(R.id.order_layout).performClick();
        return next(main, OrderActivity.class);
    }

    /**
     * Every order object returned by the API helpers carries its number under orderNo. That number
     * identifies the order in serverOrder lookups and on the detail screens.
     */
    static String no(JsonObject order) {
        return order.get("orderNo").getAsString();
    }

    /**
     * House rows are found by this text, which a row shows followed by the night count, e.g.
     * "<reserveTime> 1晚".
     */
    static String when(JsonObject stay) {
        return stay.get("reserveTime").getAsString();
    }

    /**
     * Returns a View visibility constant for the child with this id, so callers compare it with
     * View.VISIBLE or View.GONE.
     */
    static int shown(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    /**
     * Reads one integer field of the server's copy of the order. For example, reserveStatus is 0
     * for an unpaid stay before a cancel and -1 after it.
     */
    static int status(String list, JsonObject order, String field) {
        return serverOrder(list, no(order)).get(field).getAsInt();
    }

    /**
     * Joins every text under the newest dialog's decor view with "|", so a contains() check finds
     * a phrase wherever it sits in the dialog.
     */
    static String dialogText() {
        return String.join("|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /**
     * Taps the row and returns the activity it started, typed as requested.
     */
    static <A extends android.app.Activity> A open(OrderActivity orders, View row, Class<A> type) {
        row.performClick();
        return next(orders, type);
    }

    @Test
    public void myOrders() {
        // One unpaid stay, one paid stay and an event order for 2 people. Each row's status text,
        // price and buttons depend on which kind it is.
        JsonObject unpaid = book(1, false), paid = book(1, true);
        JsonObject event = api(PHONE, "/activity/join", "activityId", "a1", "joinNum", "2").getAsJsonObject("data");
        OrderActivity orders = openOrders();
        View houses = page(orders, OrderHouseFragment.class);
        View unpaidRow = row(list(houses), when(unpaid)), paidRow = row(list(houses), when(paid));
        assertTrue(has(unpaidRow, "待支付") && has(unpaidRow, when(unpaid) + " 1晚") && has(unpaidRow, "￥" + unpaid.get("totalMoney").getAsString()));
        assertEquals(View.VISIBLE, shown(unpaidRow, R.id.btn_pay));
        assertTrue(has(paidRow, "待入住") && has(paidRow, when(paid) + " 1晚"));
        assertEquals(View.GONE, shown(paidRow, R.id.btn_pay));
        assertEquals(View.VISIBLE, shown(paidRow, R.id.btn_cancle));
        // Switching to the event tab loads its list; the 200 ms wait lets that page come up before
        // it is looked up.
        orders.findViewById(R.id.txt_event).performClick();
        runFor(200);
        View eventRow = row(list(page(orders, OrderEventFragment.class)), "龙井茶园采茶体验");
        assertTrue(has(eventRow, "共2人") && has(eventRow, "待支付") && has(eventRow, "￥" + event.get("totalMoney").getAsString()));
        assertEquals(View.VISIBLE, shown(eventRow, R.id.btn_pay));
    }

    /** With the session lapsed the next page is refused; signed in again, the list asks that page, not the one after. */
    static void nextPageAfterARefusal(RecyclerView rv, String onSecondPage) {
        // The real token is kept so it can be put back once the refusal has been seen.
        String token = EdusohoApp.token;
        EdusohoApp.token = "lapsed";
        int toasts = ShadowToast.shownToastCount();
        // Scrolling to the last row makes the list ask for the next page, which the lapsed token
        // gets refused. A rise in the toast count marks that refusal.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitUntil("page refused", () -> ShadowToast.shownToastCount() > toasts);
        EdusohoApp.token = token;
        // Finding a second-page row proves the same page was asked for again once the token was
        // back.
        row(rv, onSecondPage);
    }

    @Test
    public void aRefusedLoadIsAskedAgain() {
        // Eleven stays are booked: oldest first, then ten more, the last of which is newest. The
        // newest shows on the first page; the oldest appears only after paging.
        JsonObject oldest = book(1, false), newest = null;
        for (int i = 0; i < 10; i++) {
            newest = book(1, false);
        }
        // Eleven event orders: the first for 5 people, then ten for 1. Each is sent to
        // /order/cannel right after it is made. The 共5人 order is the one expected on the second
        // page.
        for (int n : new int[]{5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}) {
            api(PHONE, "/order/cannel", "orderNo", no(api(PHONE, "/activity/join", "activityId", "a1", "joinNum", "" + n).getAsJsonObject("data")), "remark", "");
        }
        OrderActivity orders = openOrders();
        RecyclerView houses = list(page(orders, OrderHouseFragment.class));
        row(houses, when(newest));
        nextPageAfterARefusal(houses, when(oldest));

        orders.findViewById(R.id.txt_event).performClick();
        runFor(200);
        RecyclerView events = list(page(orders, OrderEventFragment.class));
        row(events, "共1人");
        // The list's parent is the pull-to-refresh layout. Its listener is fetched by reflection
        // and called directly, as a real pull would call it, while the token is lapsed.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) events.getParent();
        String token = EdusohoApp.token;
        EdusohoApp.token = "lapsed";
        swipe.setRefreshing(true); // a pull
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The spinner must stop even though the refresh was refused. Paging is then checked again
        // with the token restored.
        waitUntil("spinner stopped", () -> !swipe.isRefreshing());
        EdusohoApp.token = token;
        nextPageAfterARefusal(events, "共5人");
    }

    @Test
    public void houseOrderDetails() {
        JsonObject stay = book(1, false);
        OrderActivity orders = openOrders();
        HouseOrderDetailsActivity details = open(orders, row(list(page(orders, OrderHouseFragment.class)), when(stay)), HouseOrderDetailsActivity.class);
        View v = details.getWindow().getDecorView();
        assertTrue(has(v, no(stay)) && has(v, "暂未入住") && has(v, "暂未离店") && has(v, "￥" + stay.get("totalMoney").getAsString()));
        assertTrue(has(v, stay.getAsJsonObject("shop").get("shopName").getAsString() + "\n"
                + stay.getAsJsonObject("room").get("roomName").getAsString()));
        assertEquals(View.VISIBLE, shown(v, R.id.btn_cancle));
        assertEquals(View.VISIBLE, shown(v, R.id.btn_pay));
        assertEquals(View.GONE, shown(v, R.id.btn_del));
        assertEquals(View.GONE, shown(v, R.id.btn_review));
    }

    @Test
    public void cancelHouseOrder() {
        // One order is cancelled from its list row, the other from its details screen.
        JsonObject inList = book(1, false), inDetails = book(1, false);
        OrderActivity orders = openOrders();
        View houses = page(orders, OrderHouseFragment.class);
        View r = row(list(houses), when(inList));
        tap(r, R.id.btn_cancle);
        assertTrue(dialogText().contains("是否确认取消"));
        // Declining the dialog must send nothing; this is checked by reserveStatus still reading 0
        // after a 300 ms wait.
        answer(false);
        runFor(300);
        assertEquals(0, status(HOUSES, inList, "reserveStatus")); // dismissed: nothing sent
        tap(r, R.id.btn_cancle);
        answer(true);
        waitUntil("cancelled", () -> "取消成功".equals(lastToast()));
        // After a cancel the status is -1, and the row shows 已取消 with delete in place of cancel.
        assertEquals(-1, status(HOUSES, inList, "reserveStatus"));
        assertTrue(has(r, "已取消"));
        assertEquals(View.VISIBLE, shown(r, R.id.btn_del));
        assertEquals(View.GONE, shown(r, R.id.btn_cancle));

        HouseOrderDetailsActivity details = open(orders, row(list(houses), when(inDetails)), HouseOrderDetailsActivity.class);
        // On the details screen the cancel tap is not followed by answer(); the screen finishes,
        // and the list behind it must reload to show 已取消.
        tap(details, R.id.btn_cancle);
        waitUntil("closed", details::isFinishing);
        assertEquals(-1, status(HOUSES, inDetails, "reserveStatus"));
        waitUntil("list reloaded", () -> has(row(list(houses), when(inDetails)), "已取消"));
        assertEquals(View.GONE, shown(row(list(houses), when(inDetails)), R.id.btn_pay));
    }

    @Test
    public void rowsKeepACancelOrAPaymentWhenBoundAgain() {
        // Three unpaid stays. The one named gone is cancelled on the server before the list opens,
        // so its row offers delete. The other two are changed through the UI.
        JsonObject gone = book(1, false), cancelled = book(1, false), paid = book(1, false);
        api(PHONE, "/order/cannel", "orderNo", no(gone), "remark", "");
        OrderActivity orders = openOrders();
        RecyclerView houses = list(page(orders, OrderHouseFragment.class));
        tap(row(houses, when(cancelled)), R.id.btn_cancle);
        answer(true);
        waitUntil("cancelled", () -> "取消成功".equals(lastToast()));
        // Paying from the row opens the pay dialog; the balance option is chosen only once the
        // wallet text has loaded.
        tap(row(houses, when(paid)), R.id.btn_pay);
        Dialog pay = ShadowDialog.getLatestDialog();
        waitUntil("wallet", () -> text(pay, R.id.txt_balance).contains("可用余额"));
        pay.findViewById(R.id.ck_balance).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        waitUntil("paid", () -> "支付成功".equals(lastToast()));
        tap(row(houses, when(gone)), R.id.btn_del); // the removal binds the rows again
        answer(true);
        waitUntil("deleted", () -> "删除成功".equals(lastToast()));
        // After the rows are bound again, both must still show their new state and no pay button.
        View cancelledRow = row(houses, when(cancelled)), paidRow = row(houses, when(paid));
        assertTrue(has(cancelledRow, "已取消") && has(paidRow, "已支付"));
        assertEquals(View.GONE, shown(cancelledRow, R.id.btn_pay));
        assertEquals(View.GONE, shown(paidRow, R.id.btn_pay));
    }

    @Test
    public void deleteHouseOrder() {
        JsonObject inList = book(1, false), inDetails = book(1, false);
        // Both orders are cancelled on the server first, as delete is shown on cancelled orders.
        api(PHONE, "/order/cannel", "orderNo", no(inList), "remark", "");
        api(PHONE, "/order/cannel", "orderNo", no(inDetails), "remark", "");
        OrderActivity orders = openOrders();
        View houses = page(orders, OrderHouseFragment.class);
        View r = row(list(houses), when(inList));
        tap(r, R.id.btn_del);
        assertTrue(dialogText().contains("确认删除吗,删除后将无法恢复"));
        answer(false);
        runFor(300);
        assertNotNull(serverOrder(HOUSES, no(inList))); // dismissed: nothing sent
        tap(r, R.id.btn_del);
        answer(true);
        waitUntil("deleted", () -> "删除成功".equals(lastToast()));
        // serverOrder returns null once the order is gone from the server list. The 200 ms wait
        // then lets the row leave the screen.
        assertNull(serverOrder(HOUSES, no(inList)));
        runFor(200);
        assertFalse(String.join("|", texts(houses)).contains(when(inList)));

        HouseOrderDetailsActivity details = open(orders, row(list(houses), when(inDetails)), HouseOrderDetailsActivity.class);
        assertEquals(View.VISIBLE, shown(details.getWindow().getDecorView(), R.id.btn_del));
        tap(details, R.id.btn_del);
        answer(true);
        waitUntil("closed", details::isFinishing);
        assertNull(serverOrder(HOUSES, no(inDetails)));
    }

    @Test
    public void eventOrderDetailsCancelDelete() {
        // An event order for 1 person. Its joinStatus starts at 1 and becomes -1 once it is
        // cancelled.
        JsonObject order = api(PHONE, "/activity/join", "activityId", "a1", "joinNum", "1").getAsJsonObject("data");
        OrderActivity orders = openOrders();
        orders.findViewById(R.id.txt_event).performClick();
        runFor(200);
        View events = page(orders, OrderEventFragment.class);
        View r = row(list(events), "共1人");
        tap(r, R.id.btn_cancle);
        assertTrue(dialogText().contains("开始日7天前取消订单的，扣除30%服务费，是否确认取消"));
        answer(false);
        runFor(300);
        assertEquals(1, status(EVENTS, order, "joinStatus")); // dismissed: nothing sent

        // The same row, left unchanged by the declined cancel, opens the details screen. There
        // delete is hidden until the order is cancelled.
        EventOrderDetailsActivity details = open(orders, r, EventOrderDetailsActivity.class);
        View v = details.getWindow().getDecorView();
        assertTrue(has(v, "龙井茶园采茶体验") && has(v, no(order)) && has(v, "杭州市西湖区龙井村") && has(v, "1"));
        assertEquals(View.GONE, shown(v, R.id.btn_del));
        // Cancelling from details closes that screen with the 取消成功 toast, and no dialog answer is
        // given.
        tap(details, R.id.btn_cancle);
        waitUntil("cancelled", details::isFinishing);
        assertEquals("取消成功", lastToast());
        assertEquals(-1, status(EVENTS, order, "joinStatus"));

        // The list now holds the order as 已取消, with delete shown and pay hidden.
        View cancelled = row(list(events), "已取消");
        assertEquals(View.VISIBLE, shown(cancelled, R.id.btn_del));
        assertEquals(View.GONE, shown(cancelled, R.id.btn_pay));
        details = open(orders, cancelled, EventOrderDetailsActivity.class);
        tap(details, R.id.btn_del);
        answer(true);
        waitUntil("deleted", details::isFinishing);
        assertEquals("删除成功", lastToast());
        assertNull(serverOrder(EVENTS, no(order)));
    }

    @Test
    public void reviewFinishedStay() {
        // A paid stay that the stub server marks finished. Its reserveStatus then reads 3 and its
        // row says 待评价; a review moves it to 4.
        JsonObject stay = book(1, true);
        assertTrue(stubs.server.HomestayServer.finishStay(no(stay)));
        OrderActivity orders = openOrders();
        View r = row(list(page(orders, OrderHouseFragment.class)), when(stay));
        assertTrue(has(r, "待评价"));
        assertEquals(View.VISIBLE, shown(r, R.id.btn_review));
        HouseOrderDetailsActivity details = open(orders, r, HouseOrderDetailsActivity.class);
        tap(details, R.id.btn_review);
        OrderReviewActivity review = next(details, OrderReviewActivity.class);
        // Submitting with no text is refused with 请输入评论. With text but no star it is refused with
        // 请选择星星, and neither attempt sends anything.
        tap(review, R.id.btn_submit);
        runFor(100);
        assertEquals("请输入评论", lastToast());
        String words = "院子安静，早餐很好 " + no(stay);
        ((TextView) review.findViewById(R.id.et_content)).setText(words);
        tap(review, R.id.btn_submit);
        runFor(300);
        assertEquals("请选择星星", lastToast());
        assertEquals(3, status(HOUSES, stay, "reserveStatus")); // nothing sent

        View bar = review.findViewById(R.id.starBar);
        // Touching at 70% of the bar's width lands inside the fourth fifth (0.7 × 5 = 3.5), so the
        // server must then hold star 4.
        touch(bar, bar.getWidth() * 0.7f, bar.getHeight() / 2f);
        tap(review, R.id.btn_submit);
        waitUntil("reviewed", review::isFinishing);
        assertEquals("评论成功", lastToast());
        assertEquals(4, status(HOUSES, stay, "reserveStatus"));
        // Reads back the comment list of shop s1 and takes its first entry as the comment just
        // sent.
        JsonObject sent = api(PHONE, "/shop/comment/list", "shopId", "s1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(words, sent.get("content").getAsString());
        assertEquals(4, sent.get("star").getAsInt()); // the fourth of five stars touched
        runFor(200);
        // After the 200 ms wait the details screen must hide its review button for the reviewed
        // stay.
        assertEquals(View.GONE, shown(details.getWindow().getDecorView(), R.id.btn_review));
    }
}
