/*
 * Tests the 活动 tab for user ME: listing events, showing details, collecting events, signing up,
 * and paying from the wallet. The helper chain events → details → join → submit reaches the pay
 * sheet step by step. order and wallet query the server with the current EdusohoApp.token, so they
 * are meaningful only after logIn. Money is handled as BigDecimal and compared with compareTo, so
 * amounts like 398 and 398.0 count as equal.
 */
package com.alvatix.homestay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvatix.homestay.ui.account.LoginActivity;
import com.alvatix.homestay.ui.account.OrderActivity;
import com.alvatix.homestay.ui.event.EventDetailsActivity;
import com.alvatix.homestay.ui.event.EventJoinActivity;
import com.alvatix.homestay.widget.dialog.PopupDialog;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.HomestayServer;

/** Browse events, their details, collect them, sign up and pay from the wallet. */
public class EventJobsTest extends JobTestBase {
    /**
     * A different phone number from the booking tests, so wallet and order checks stay separate.
     */
    static final String ME = "13800000002";
    /**
     * WALK is the event that has already ended; RIDE has the id a2.
     */
    static final String TEA = "龙井茶园采茶体验", RIDE = "洱海环湖骑行", WALK = "胡同摄影漫步";

    /** My event order with that number, as the server keeps it. */
    static JsonObject order(String no) {
        // Uses whichever token is current and searches only the first page of event orders.
        return findOrder(call(EdusohoApp.token, "/order/join_activity/list?lastId=0").getAsJsonArray("data"), no);
    }

    static BigDecimal wallet() {
        // The money value is read as a string so the BigDecimal keeps the server's exact decimal
        // digits.
        return new BigDecimal(call(EdusohoApp.token, "/user/wallet").getAsJsonObject("data").get("money").getAsString());
    }

    /** Opens the 活动 tab and waits for its list. */
    static RecyclerView events(MainActivity main) {
        main.findViewById(R.id.nav_event_btn_layout).performClick();
        runFor(100);
        // The tab click and the short run come first so the fragment with this tag exists before
        // it is looked up.
        View page = main.getSupportFragmentManager().findFragmentByTag("EventFragment").getView();
        RecyclerView rv = list(page);
        // More than one item means at least one event row besides the trailing load-more row.
        waitUntil("events", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        runFor(100);
        return rv;
    }

    /** From MainActivity, opens the details of the event with this title. */
    static EventDetailsActivity details(String title) {
        MainActivity main = startMain();
        row(events(main), title).performClick();
        EventDetailsActivity d = next(main, EventDetailsActivity.class);
        // The details load after the screen opens, so the test waits for the title and not just
        // for the activity.
        waitUntil("details", () -> title.equals(text(d, R.id.txt_name)));
        return d;
    }

    /** Logged in: details, 报名, the join screen. */
    static EventJoinActivity join(String title) {
        EventDetailsActivity d = details(title);
        d.findViewById(R.id.txt_join).performClick();
        EventJoinActivity join = next(d, EventJoinActivity.class);
        waitUntil("join screen", () -> title.equals(text(join, R.id.txt_title)));
        return join;
    }

    /** Taps 提交 and waits for the pay sheet, once its wallet balance is shown. */
    static PopupDialog submit(EventJoinActivity join) {
        tap(join.findViewById(R.id.txt_submit));
        // Checks both the type and isShowing, because the latest dialog could be some other dialog
        // or one not yet shown.
        waitUntil("pay sheet", () -> ShadowDialog.getLatestDialog() instanceof PopupDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The balance text starts with a full-width parenthesis once the wallet has loaded.
        waitUntil("balance", () -> text(sheet, R.id.txt_balance).startsWith("（可用余额"));
        return (PopupDialog) sheet;
    }

    @Test
    public void browseEventsOnTheEventTab() {
        MainActivity main = startMain();
        RecyclerView rv = events(main);
        View page = main.getSupportFragmentManager().findFragmentByTag("EventFragment").getView();
        assertEquals("活动", text(page, R.id.txt_title));
        View tea = row(rv, TEA);
        assertTrue(texts(tea).contains("￥199.0"));
        assertTrue(texts(tea).contains("杭州市西湖区龙井村"));
        assertNotNull(row(rv, RIDE));
        // the ended event comes last, then the load-more row: a short first page is the last one
        int n = rv.getAdapter().getItemCount();
        assertEquals(WALK, text(row(rv, WALK), R.id.txt_name));
        // The ended event sits second to last, just before the load-more row at position n-1.
        assertEquals(n - 2, rv.getChildAdapterPosition(row(rv, WALK)));
        assertTrue(texts(row(rv, "没有更多了")).contains("没有更多了"));

        row(rv, RIDE).performClick();
        EventDetailsActivity d = next(main, EventDetailsActivity.class);
        assertEquals("a2", d.getIntent().getStringExtra("activityId"));
    }

    @Test
    public void eventDetailsAndEndedEventCannotBeJoined() {
        EventDetailsActivity d = details(TEA);
        View v = d.getWindow().getDecorView();
        assertEquals("￥199.0", text(v, R.id.txt_price));
        // The VIP price text starts with a space and is wrapped in parentheses.
        assertEquals(" (VIP会员：￥159.0)", text(v, R.id.txt_vipPric));
        assertEquals("无", text(v, R.id.txt_limit));
        assertEquals("20人", text(v, R.id.txt_totalNum));
        assertTrue(text(v, R.id.txt_joinNum).startsWith("（已报名："));
        assertTrue(text(v, R.id.txt_time).contains(" 至 "));
        assertTrue(text(v, R.id.txt_eventContent).contains("跟着茶农上山采茶"));
        assertTrue(d.findViewById(R.id.txt_join).isClickable());

        // mistake: an event that has ended cannot be joined
        EventDetailsActivity ended = details(WALK);
        assertEquals("已结束", text(ended, R.id.txt_join));
        assertFalse(ended.findViewById(R.id.txt_join).isClickable());
    }

    @Test
    public void collectAndUncollectAnEvent() {
        logIn(ME, SEED_PWD);
        EventDetailsActivity d = details(RIDE);
        d.findViewById(R.id.collect_layout).performClick();
        waitUntil("collected", () -> "收藏成功".equals(lastToast()));
        // Checks the raw JSON text for RIDE's id a2 in the collected list.
        assertTrue(call(EdusohoApp.token, "/user/mylike/activity?lastId=0").toString().contains("\"activityId\":\"a2\""));
        int theme = d.getResources().getColor(R.color.theme_color);
        // Collected state is shown by the theme colour on the label, and uncollecting must change
        // it back.
        assertEquals(theme, ((TextView) d.findViewById(R.id.txt_collect)).getCurrentTextColor());

        d.findViewById(R.id.collect_layout).performClick();
        waitUntil("uncollected", () -> "取消收藏成功".equals(lastToast()));
        assertFalse(call(EdusohoApp.token, "/user/mylike/activity?lastId=0").toString().contains("\"activityId\":\"a2\""));
        assertTrue(theme != ((TextView) d.findViewById(R.id.txt_collect)).getCurrentTextColor());
    }

    @Test
    public void collectWhileLoggedOutShowsTheServerMessage() {
        EventDetailsActivity d = details(RIDE);
        int color = ((TextView) d.findViewById(R.id.txt_collect)).getCurrentTextColor();
        d.findViewById(R.id.collect_layout).performClick();
        waitUntil("refused", () -> "请先登录".equals(lastToast()));
        // A refused collect must not recolour the label.
        assertEquals(color, ((TextView) d.findViewById(R.id.txt_collect)).getCurrentTextColor());
    }

    @Test
    public void signUpForTwoAndPayFromTheWallet() {
        // The membership ended three days ago, so the regular ￥199 applies: 2 × 199 = 398.
        assertTrue(HomestayServer.setVip(ME, -3)); // a membership that ended three days ago
        logIn(ME, SEED_PWD);
        BigDecimal before = wallet();
        EventJoinActivity join = join(TEA);
        tap(join.findViewById(R.id.btn_add));
        assertEquals("2", text(join, R.id.et_goodsNum));
        assertEquals("合计金额：￥398.0", text(join, R.id.txt_totalPrice));
        PopupDialog sheet = submit(join);
        View s = sheet.getWindow().getDecorView();
        assertEquals("398.0", text(s, R.id.txt_price));
        JsonObject o = order(PopupDialog.orderNo);
        assertEquals(0, o.get("payStatus").getAsInt());
        assertEquals(2, o.get("joinNum").getAsInt());
        // compareTo ignores scale, so 398 matches a server value of 398.0.
        assertEquals(0, new BigDecimal("398").compareTo(o.get("totalMoney").getAsBigDecimal()));

        s.findViewById(R.id.ck_balance).performClick();
        assertEquals(2, (int) PopupDialog.payType);
        s.findViewById(R.id.btn_pay).performClick();
        waitUntil("paid", () -> "支付成功".equals(lastToast()));
        assertTrue(join.isFinishing());
        Intent next = shadowOf(join).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, order(o.get("orderNo").getAsString()).get("payStatus").getAsInt());
        // The balance must fall by exactly 398 with no rounding.
        assertEquals(0, before.subtract(new BigDecimal("398")).compareTo(wallet()));
    }

    @Test
    public void vipSignsUpAtTheVipPrice() {
        // Active for 30 days; the finally block sets it back to 0 so later tests see ME without
        // VIP.
        assertTrue(HomestayServer.setVip(ME, 30));
        try {
            logIn(ME, SEED_PWD);
            EventJoinActivity join = join(RIDE);
            View v = join.getWindow().getDecorView();
            assertEquals("会员价￥299.9", text(v, R.id.txt_price));
            assertEquals("合计金额：￥299.9(VIP折扣)", text(v, R.id.txt_totalPrice));
            tap(join.findViewById(R.id.btn_add));
            tap(join.findViewById(R.id.btn_add));
            // 3 × 299.9 = 899.7, exact to the fen.
            assertEquals("合计金额：￥899.7(VIP折扣)", text(v, R.id.txt_totalPrice)); // three places, to the fen
            assertEquals("899.7", text(submit(join), R.id.txt_price));
            JsonObject o = order(PopupDialog.orderNo);
            assertEquals(0, o.get("payStatus").getAsInt());
            assertEquals(0, new BigDecimal("899.7").compareTo(o.get("totalMoney").getAsBigDecimal()));
        } finally {
            HomestayServer.setVip(ME, 0);
        }
    }

    @Test
    public void signUpMistakes() {
        // logged out: 报名 opens the login screen
        EventDetailsActivity d = details(TEA);
        d.findViewById(R.id.txt_join).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        logIn(ME, SEED_PWD);
        EventJoinActivity join = join(TEA);
        View v = join.getWindow().getDecorView();
        // "−" never goes below 1
        tap(join.findViewById(R.id.btn_jian));
        assertEquals("1", text(v, R.id.et_goodsNum));
        // a count of 0 is set back to 1 on submit, and one place is ordered
        ((TextView) join.findViewById(R.id.et_goodsNum)).setText("0");
        PopupDialog sheet = submit(join);
        assertEquals("1", text(v, R.id.et_goodsNum));
        assertEquals("199.0", text(sheet, R.id.txt_price));
        assertEquals(1, order(PopupDialog.orderNo).get("joinNum").getAsInt());
        // Submitting only opens the pay sheet; no new screen starts until payment.
        assertNull(shadowOf(join).getNextStartedActivity());
    }
}
