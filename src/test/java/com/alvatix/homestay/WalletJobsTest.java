/*
 * Checks the wallet screens for a seeded user who is logged in before each test, comparing the UI
 * with the server state read through call. Helpers clear and bind bank cards, open the wallet from
 * the me tab, open the card list from the withdrawal screen, and tap ListView rows by their text.
 * Tests that depend on which cards exist clear them first and bind their own. The refusal and
 * top-up tests check that the balance or card count on the server did not change. PaidPayTask is a
 * Robolectric shadow that one test uses to make Alipay's payV2 report paid.
 */
package com.alvatix.homestay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alvatix.homestay.base.FragmentHostActivity;
import com.alvatix.homestay.ui.account.BankListActivity;
import com.alvatix.homestay.ui.account.TiXianActivity;
import com.alvatix.homestay.ui.account.WalletActivity;
import com.alvatix.homestay.ui.alipay.AliPayActivity;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.HomestayServer;

/** Wallet, history, withdrawal, bank cards and top-up, as user 5. */
public class WalletJobsTest extends JobTestBase {
    /**
     * The settings tests reuse this account.
     */
    static final String ME = "13800000005";
    static final String ID = "110105199003071239";      // valid check digit (ISO 7064 MOD 11-2)
    static final String BOC = "6216610000123456780";    // 中国银行 BIN, Luhn-valid
    static final String ICBC = "6222020000123456782";   // 中国工商银行 BIN, Luhn-valid

    /**
     * Every test starts logged in, and the helpers below send EdusohoApp.token with each server
     * call.
     */
    @Before
    public void login() {
        logIn(ME, SEED_PWD);
    }

    static String balance() {
        // Returns money exactly as the server sends it, because the tests compare this string
        // directly with the balance text.
        return call(EdusohoApp.token, "/user/wallet").getAsJsonObject("data").get("money").getAsString();
    }

    static int cardCount() {
        return call(EdusohoApp.token, "/user/bankcard/list").getAsJsonArray("data").size();
    }

    static void clearCards() {
        // Deletes each listed card one call at a time; an empty list sends nothing.
        for (JsonElement c : call(EdusohoApp.token, "/user/bankcard/list").getAsJsonArray("data")) {
            call(EdusohoApp.token, "/user/delete_bankcard", "bankCardId", c.getAsJsonObject().get("bankCardId").getAsString());
        }
    }

    static void bindCard(String no, String bankType) {
        // Binding needs a code the server has just sent to this phone, so the send comes first and
        // lastCode reads that code back.
        call(EdusohoApp.token, "/sms/binding_bankcard/send", "mobile", ME, "sendChannel", "binding_bankcard");
        call(EdusohoApp.token, "/user/binding_bankcard", "accountName", "张三", "bankNo", no, "bankType", bankType, "idNo", ID,
                "mobile", ME, "verifyCode", HomestayServer.lastCode(ME));
    }

    static WalletActivity openWallet() {
        MainActivity main = startMain();
        tap(main.findViewById(R.id.nav_me_btn_layout));
        runFor(100);
        tap(main.findViewById(R.id.wallet_layout));
        WalletActivity wallet = next(main, WalletActivity.class);
        // The balance comes from the server, so an empty money text means it has not loaded yet.
        waitUntil("balance", () -> text(wallet, R.id.txt_money).length() > 0);
        return wallet;
    }

    static BankListActivity openBankList(TiXianActivity tiXian) {
        tap(tiXian.findViewById(R.id.bank_layout));
        BankListActivity list = next(tiXian, BankListActivity.class);
        // The adapter stays null until the card list has loaded.
        waitUntil("card list", () -> ((ListView) list.findViewById(R.id.listview)).getAdapter() != null);
        return list;
    }

    /** Clicks the shown row whose text contains the given text, at the position the ListView gives it. */
    static void tapRow(ListView list, String contains, boolean longPress) {
        // Measuring and laying out at 480 by 2000 pixels makes the ListView create views for the
        // rows that fit. getChildAt sees only those rows, so a row beyond that height cannot be
        // found.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Joining a row's texts with a separator lets one search cover every text of that row.
            if (String.join("|", texts(row)).contains(contains)) {
                // The position comes from the ListView itself and is also passed as the item id,
                // so the listener receives the same number twice.
                int position = list.getPositionForView(row);
                if (!list.getAdapter().isEnabled(position)) {
                    return; // a touch on a disabled row does nothing
                }
                if (longPress) {
                    // Calls the long-click listener directly, so a list without one throws a
                    // NullPointerException here.
                    list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
                } else {
                    list.performItemClick(row, position, position);
                }
                runFor(100);
                return;
            }
        }
        throw new AssertionError("no row " + contains + " in " + texts(list));
    }

    @Test
    public void walletShowsTheServerBalance() {
        WalletActivity wallet = openWallet();
        assertEquals(balance(), text(wallet, R.id.txt_money));
        assertEquals("提现", text(wallet, R.id.txt_right));
    }

    /** The history shows each record once, in pages of ten. */
    @Test
    public void historyListsTheWalletRecords() {
        clearCards();
        bindCard(BOC, "BOC");
        String card = call(EdusohoApp.token, "/user/bankcard/list").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("bankCardId").getAsString();
        // Eleven withdrawals of 1.5 each, which is more than one page of ten.
        for (int i = 0; i < 11; i++) {
            call(EdusohoApp.token, "/user/do_withdraw", "bankCardId", card, "money", "1.5");
        }
        int records = 0;
        // Counts all records by paging with lastId set to the count so far, stopping at the first
        // page of fewer than ten. With 23 records it reads 10, 10, 3 and ends at 23. With exactly
        // 20 it reads one more, empty page and ends at 20.
        for (int n = 10; n == 10; records += n) {
            n = call(EdusohoApp.token, "/user/wallet_log", "lastId", String.valueOf(records)).getAsJsonArray("data").size();
        }
        WalletActivity wallet = openWallet();
        tap(wallet.findViewById(R.id.btn_mingXi));
        Activity host = next(wallet, FragmentHostActivity.class);
        // A record names the bank and card tail, and its amount shows with two decimals as -1.50.
        waitUntil("records", () -> texts(page(host)).contains("提现到中国银行(尾号6780)"));
        assertTrue(texts(page(host)).contains("-1.50"));
        RecyclerView rv = list(page(host));
        // Scrolling to the end row loads every page. The adapter then holds each record once plus
        // the end row, so a repeated page would make the count exceed records + 1.
        row(rv, "没有更多了");
        assertEquals(records + 1, rv.getAdapter().getItemCount());
    }

    @Test
    public void withdrawToAPickedCardTakesTheBalance() {
        clearCards();
        bindCard(BOC, "BOC");
        bindCard(ICBC, "ICBC");
        String before = balance();
        WalletActivity wallet = openWallet();
        tap(wallet.findViewById(R.id.txt_right));
        TiXianActivity tiXian = next(wallet, TiXianActivity.class);
        assertEquals("￥" + before, text(tiXian, R.id.txt_balance));
        BankListActivity list = openBankList(tiXian);
        tapRow((ListView) list.findViewById(R.id.listview), "尾号6782", false);
        // Picking a card closes the list and writes its bank and tail back onto the withdrawal
        // screen.
        assertTrue(list.isFinishing());
        assertEquals("中国工商银行 | 尾号6782", text(tiXian, R.id.txt_bank));
        ((TextView) tiXian.findViewById(R.id.et_money)).setText("10");
        View withdraw = tiXian.findViewById(R.id.btn_tiXian);
        withdraw.performClick();
        // Checked right after the click, before the request returns: the button must already be
        // disabled.
        assertFalse("no second withdrawal while the first is sent", withdraw.isEnabled());
        waitUntil("withdrawal", tiXian::isFinishing);
        assertEquals("提现成功", lastToast());
        // The expected balance is the old one minus 10, formatted with two decimals, so "120.50"
        // becomes "110.50". Float arithmetic and the default-locale format have to match the text
        // the wallet shows.
        String after = String.format("%.2f", Float.valueOf(before) - 10);
        waitUntil("new balance", () -> text(wallet, R.id.txt_money).equals(after));
        assertEquals(after, balance());
    }

    @Test
    public void withdrawalMistakesSendNothing() {
        String before = balance();
        WalletActivity wallet = openWallet();
        tap(wallet.findViewById(R.id.txt_right));
        TiXianActivity tiXian = next(wallet, TiXianActivity.class);
        tap(tiXian.findViewById(R.id.btn_tiXian));
        assertEquals("请输入提现额度", lastToast());
        TextView money = (TextView) tiXian.findViewById(R.id.et_money);
        // An amount above the balance is reset to 0.00, and a toast names the maximum.
        money.setText("99999");
        assertEquals("最大提现额度为" + before, lastToast());
        assertEquals("0.00", money.getText().toString());
        money.setText("5");
        tap(tiXian.findViewById(R.id.btn_tiXian));
        // With an amount but no card chosen, the card check refuses, and the server balance stays
        // the same.
        assertEquals("请选择银行卡", lastToast());
        runFor(200);
        assertFalse(tiXian.isFinishing());
        assertEquals(before, balance());
    }

    /** Adds a card from the empty list, then picks it for the withdrawal. */
    @Test
    public void addCardBindsItOnTheServer() {
        clearCards();
        WalletActivity wallet = openWallet();
        tap(wallet.findViewById(R.id.txt_right));
        TiXianActivity tiXian = next(wallet, TiXianActivity.class);
        BankListActivity list = openBankList(tiXian);
        ListView view = (ListView) list.findViewById(R.id.listview);
        // The empty-list row is disabled, so tapRow does nothing and the list stays open.
        tapRow(view, "暂未绑定银行卡", false);
        assertFalse(list.isFinishing());
        tap(list.findViewById(R.id.txt_add));
        Activity host = next(list, FragmentHostActivity.class);
        View page = fill(host, ID, ICBC);
        tap(page.findViewById(R.id.txt_send));
        // Waits for both the stored code and the toast, because the code must exist before it can
        // be typed.
        waitUntil("code", () -> HomestayServer.lastCode(ME) != null && "验证码已发送".equals(lastToast()));
        type(page, R.id.et_code, HomestayServer.lastCode(ME));
        tap(page.findViewById(R.id.btn_add));
        waitUntil("bound", host::isFinishing);
        assertEquals(1, cardCount());
        // The list reloads once the add page closes. Tapping the new card then sets it on the
        // withdrawal screen.
        waitUntil("reloaded list", () -> texts(view).contains("中国工商银行 | 尾号6782"));
        tapRow(view, "尾号6782", false);
        assertEquals("中国工商银行 | 尾号6782", text(tiXian, R.id.txt_bank));
    }

    /** Fills the add-card form with 中国工商银行 chosen in the bank type dialog and the agreements ticked. */
    static View fill(Activity host, String id, String card) {
        View page = page(host);
        type(page, R.id.et_name, "张三");
        type(page, R.id.et_idCard, id);
        type(page, R.id.et_bankCard, card);
        type(page, R.id.et_phone, ME);
        tap(page.findViewById(R.id.txt_bankType));
        // The bank type dialog is the most recent dialog, and its list must load before a row can
        // be tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView banks = (ListView) dialog.findViewById(R.id.listview);
        waitUntil("bank types", () -> banks.getAdapter() != null);
        tapRow(banks, "中国工商银行", false);
        ((android.widget.CheckBox) page.findViewById(R.id.ck_service)).setChecked(true);
        return page;
    }

    @Test
    public void addCardMistakesBindNothing() {
        WalletActivity wallet = openWallet();
        tap(wallet.findViewById(R.id.txt_right));
        BankListActivity list = openBankList(next(wallet, TiXianActivity.class));
        tap(list.findViewById(R.id.txt_add));
        Activity host = next(list, FragmentHostActivity.class);
        int cards = cardCount();
        // This ID differs from ID only in its check digit, so the ID check refuses it first.
        View page = fill(host, "110105199003071238", ICBC);
        type(page, R.id.et_code, "123456");
        View add = page.findViewById(R.id.btn_add);
        tap(add);
        assertEquals("请输入正确的身份证号码！", lastToast());
        type(page, R.id.et_idCard, ID);
        // Same number as the second card constant but with another last digit, so the Luhn check
        // fails.
        type(page, R.id.et_bankCard, "6222020000123456783");
        tap(add);
        assertEquals("卡号 6222020000123456783 不合法,请重新输入", lastToast());
        // A valid card of a different bank from the type fill chose is refused.
        type(page, R.id.et_bankCard, BOC);
        tap(add);
        assertEquals("请输入中国工商银行卡号", lastToast());
        type(page, R.id.et_bankCard, ICBC);
        ((android.widget.CheckBox) page.findViewById(R.id.ck_service)).setChecked(false);
        tap(add);
        assertEquals("请同意两个服务协议", lastToast());
        runFor(200);
        assertFalse(host.isFinishing());
        // None of these refusals reaches the server: the card count is unchanged and the page
        // stays open.
        assertEquals(cards, cardCount());
    }

    @Test
    public void unbindAfterConfirmOnly() {
        clearCards();
        bindCard(BOC, "BOC");
        bindCard(ICBC, "ICBC");
        WalletActivity wallet = openWallet();
        tap(wallet.findViewById(R.id.txt_right));
        BankListActivity list = openBankList(next(wallet, TiXianActivity.class));
        ListView view = (ListView) list.findViewById(R.id.listview);
        // A long press opens the unbind confirm dialog, and cancelling it must leave both cards on
        // the server.
        tapRow(view, "尾号6780", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认解绑吗?", ((TextView) dialog.findViewById(R.id.popup_message)).getText().toString());
        tap(dialog.findViewById(R.id.popup_cancel_btn));
        runFor(200);
        assertEquals(2, cardCount());
        tapRow(view, "尾号6780", true);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok_btn));
        // Confirming unbinds the card: the toast shows and the reloaded list drops that card while
        // keeping the other.
        waitUntil("unbound", () -> "解绑成功".equals(lastToast()) && !texts(view).contains("中国银行 | 尾号6780"));
        assertTrue(texts(view).contains("中国工商银行 | 尾号6782"));
        assertEquals(1, cardCount());
    }

    /** An Alipay top-up ends unpaid. */
    @Test
    public void topUpEndsUnpaid() {
        String before = balance();
        WalletActivity wallet = openWallet();
        tap(wallet.findViewById(R.id.btn_add));
        Activity host = next(wallet, FragmentHostActivity.class);
        View page = page(host);
        tap(page.findViewById(R.id.btn_add));
        assertEquals("请输入充值金额", lastToast());
        // An amount of 0 must start no activity within 300 ms.
        type(page, R.id.et_money, "0");
        tap(page.findViewById(R.id.btn_add));
        runFor(300);
        assertTrue(shadowOf(host).getNextStartedActivity() == null);
        type(page, R.id.et_money, "50");
        tap(page.findViewById(R.id.btn_add));
        // peek leaves the intent queued, so next can still take it as AliPayActivity.
        waitUntil("alipay", () -> shadowOf(host).peekNextStartedActivity() != null);
        next(host, AliPayActivity.class);
        // Without a paid answer from Alipay, the top-up ends with the failure toast and the server
        // balance is unchanged.
        assertEquals("支付失败", lastToast());
        assertFalse(host.isFinishing());
        assertEquals(before, balance());
    }

    /** Alipay answering paid, which the stand-in never does. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    /** Even when Alipay answers paid, the top-up waits for the server's pay status. */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void topUpPaidInAlipayWaitsForTheServer() {
        String before = balance();
        WalletActivity wallet = openWallet();
        tap(wallet.findViewById(R.id.btn_add));
        Activity host = next(wallet, FragmentHostActivity.class);
        type(page(host), R.id.et_money, "50");
        tap(page(host).findViewById(R.id.btn_add));
        waitUntil("alipay", () -> shadowOf(host).peekNextStartedActivity() != null);
        next(host, AliPayActivity.class);
        // After Alipay's paid answer the app still waits for the server's status, which reports
        // the order unpaid. So the host stays open and the balance holds.
        waitUntil("pay status", () -> ShadowToast.showedToast("订单尚未支付"));
        assertFalse(host.isFinishing());
        assertEquals(before, balance());
    }
}
