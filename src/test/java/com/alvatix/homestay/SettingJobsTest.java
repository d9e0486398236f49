/*
 * Checks the settings screen, reached from the me tab, against the test server's data and the
 * toasts the app shows. Each test starts with openSettings, which logs in, starts MainActivity,
 * walks to SettingActivity and keeps the main screen in a static field. Then open taps one
 * settings row and returns the FragmentHostActivity that the row starts. The phone-change tests
 * register new users so the seeded accounts keep their numbers. The logout test grants a
 * membership and takes it back in a finally block.
 */
package com.alvatix.homestay;

import static com.alvatix.homestay.WalletJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.homestay.base.FragmentHostActivity;
import com.alvatix.homestay.models.bean.UserEntity;
import com.alvatix.homestay.ui.account.ProblemActivity;
import com.alvatix.homestay.ui.account.SettingActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.HomestayServer;

/** Feedback, about us, FAQ, invite code, phone number and logout, from 我的 → 设置. */
public class SettingJobsTest extends JobTestBase {
    /**
     * Same seeded account as the wallet tests, so both classes log in as one user.
     */
    static final String ME = WalletJobsTest.ME;

    /**
     * Each openSettings call sets this, and the logout test later reads the me-tab views from it.
     */
    static MainActivity main;

    /** Logs in by phone, or with null stays with the user the app holds. */
    static SettingActivity openSettings(String phone) {
        // Null is passed only after the test has saved a third-party user itself, because a phone
        // login would replace that user.
        if (phone != null) {
            logIn(phone, SEED_PWD);
        }
        main = startMain();
        // The me tab must show before its settings row can be tapped, and next then takes the
        // activity the main screen started.
        tap(main.findViewById(R.id.nav_me_btn_layout));
        tap(main.findViewById(R.id.setting_layout));
        return next(main, SettingActivity.class);
    }

    static Activity open(SettingActivity settings, int row) {
        tap(settings.findViewById(row));
        return next(settings, FragmentHostActivity.class);
    }

    @Test
    public void feedbackIsSentAndClosesOrEmptyIsRefused() {
        Activity host = open(openSettings(ME), R.id.advice_layout);
        View page = page(host);
        // Whitespace only must count as empty: the refusal toast shows and the host stays open.
        type(page, R.id.et_content, "   ");
        tap(page.findViewById(R.id.btn_submit));
        runFor(200);
        assertEquals("请输入您的宝贵意见!", lastToast());
        assertFalse(host.isFinishing());
        type(page, R.id.et_content, "希望增加更多大理的民宿");
        tap(page.findViewById(R.id.btn_submit));
        // Only a real comment closes the host, so the thanks toast is checked after it finishes.
        waitUntil("feedback", host::isFinishing);
        assertEquals("感谢您的反馈!", lastToast());
    }

    @Test
    public void aboutUsShowsTheServerText() {
        Activity host = open(openSettings(ME), R.id.about_layout);
        // The about text loads from the server, so the check polls until the support line appears.
        waitUntil("about text", () -> text(page(host), R.id.txt_problem).contains("客服电话：400-000-0000"));
    }

    @Test
    public void faqListsQuestionsAndOpensOneAnswer() {
        SettingActivity settings = openSettings(ME);
        tap(settings.findViewById(R.id.problem_layout));
        ProblemActivity faq = next(settings, ProblemActivity.class);
        ListView list = (ListView) faq.findViewById(R.id.listview);
        // Waits for an adapter holding exactly four questions, the number the server seeds, so a
        // changed seed breaks this count.
        waitUntil("questions", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        tapRow(list, "如何提现？", false);
        View page = page(next(faq, FragmentHostActivity.class));
        assertEquals("如何提现？", text(page, R.id.txt_title));
        assertTrue(text(page, R.id.txt_problem).startsWith("在钱包中点击提现"));
    }

    @Test
    public void inviteCodeIsShownAndShared() {
        Activity host = open(openSettings(ME), R.id.invateCode_layout);
        View page = page(host);
        // The expected code is read from the server's user data for the same account, not
        // hard-coded.
        String code = api(ME, "/user/userdata").getAsJsonObject("data").get("referralCode").getAsString();
        assertEquals(code, text(page, R.id.txt_code));
        tap(page.findViewById(R.id.wechat_layout));
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    /** Sends the code to the old number and goes on with it to the new number's step. */
    static void passOldNumber(View page, String old) {
        // Clearing toasts first lets the wait below see the toast of this send, not one left from
        // an earlier step.
        ShadowToast.reset();
        tap(page.findViewById(R.id.txt_OldSend));
        waitUntil("old code", () -> "验证码已发送".equals(lastToast()));
        // The code is taken from what the server last sent to the old number.
        type(page, R.id.et_oldCode, HomestayServer.lastCode(old));
        tap(page.findViewById(R.id.btn_next));
        assertEquals(View.VISIBLE, page.findViewById(R.id.save_layout).getVisibility());
    }

    /** Run on a new user, so the seeded numbers stay. */
    @Test
    public void changePhoneMovesTheLoginToTheNewNumber() {
        // Both numbers come from new registrations. The second has a leading 139 swapped for 137,
        // and the test relies on that number being free on the server.
        String old = registerOnServer(SEED_PWD);
        String fresh = registerOnServer(SEED_PWD).replaceFirst("^139", "137");
        Activity host = open(openSettings(old), R.id.changePhone_layout);
        View page = page(host);
        assertEquals(old, text(page, R.id.txt_oldPhone));
        passOldNumber(page, old);
        type(page, R.id.et_newPhone, fresh);
        tap(page.findViewById(R.id.txt_newSend));
        // the code goes once the number check finds the number free
        waitUntil("code", () -> ShadowToast.showedToast("该手机号可以使用") && ShadowToast.showedToast("验证码已发送"));
        // Saving a new number needs the current login password as well as the new number's code.
        type(page, R.id.et_oldPwd, SEED_PWD);
        type(page, R.id.et_newCode, HomestayServer.lastCode(fresh));
        tap(page.findViewById(R.id.btn_save));
        waitUntil("changed", host::isFinishing);
        assertEquals("更换成功", lastToast());
        // The stored mobile must follow the change, and afterwards only the new number logs in
        // with the unchanged password.
        assertEquals(fresh, EdusohoApp.mobile);
        assertEquals("0", call("", "/login", "mobile", fresh, "password", SEED_PWD).get("code").getAsString());
        assertFalse("0".equals(call("", "/login", "mobile", old, "password", SEED_PWD).get("code").getAsString()));
    }

    /** Bind mode: a WeChat user without a number sets one and a login password. */
    @Test
    public void bindPhoneToAnAccountWithout() {
        // A WeChat login with a unique openId from System.nanoTime gives a user with no phone
        // number. Saving it and loading its token makes openSettings(null) open settings for this
        // user.
        JsonObject data = call("", "/third_login", "channel", "wx", "openId", "o" + System.nanoTime()).getAsJsonObject("data");
        UserEntity user = app().gson.fromJson(data.get("userdata"), UserEntity.class);
        app().saveUser(user);
        app().loadToken();
        SettingActivity settings = openSettings(null);
        assertEquals("绑定手机号", text(settings, R.id.tv_changePhone));
        Activity host = open(settings, R.id.changePhone_layout);
        View page = page(host);
        String fresh = registerOnServer(SEED_PWD).replaceFirst("^139", "136");
        type(page, R.id.et_newPhone, fresh);
        tap(page.findViewById(R.id.txt_newSend));
        // the code goes once the number check finds the number free
        waitUntil("code", () -> ShadowToast.showedToast("该手机号可以使用") && ShadowToast.showedToast("验证码已发送"));
        type(page, R.id.et_newCode, HomestayServer.lastCode(fresh));
        // The first save has no password, so the page asks for one and stays open; the save after
        // the password binds.
        tap(page.findViewById(R.id.btn_save));
        assertEquals("请设置登录密码", lastToast());
        type(page, R.id.et_newPwd, "654321");
        tap(page.findViewById(R.id.btn_save));
        waitUntil("bound", host::isFinishing);
        assertEquals("绑定成功", lastToast());
        assertEquals("更换手机号", text(settings, R.id.tv_changePhone));
        assertEquals("0", call("", "/login", "mobile", fresh, "password", "654321").get("code").getAsString());
    }

    @Test
    public void changePhoneMistakesChangeNothing() {
        Activity host = open(openSettings(ME), R.id.changePhone_layout);
        View page = page(host);
        tap(page.findViewById(R.id.btn_next));
        assertEquals("验证码不能为空", lastToast());
        assertEquals(View.GONE, page.findViewById(R.id.save_layout).getVisibility());
        passOldNumber(page, ME);
        tap(page.findViewById(R.id.txt_newSend));
        assertEquals("请输入您的新手机号", lastToast());
        type(page, R.id.et_newPhone, WalletJobsTest.SEED_PHONE);
        tap(page.findViewById(R.id.txt_newSend));
        waitUntil("check", () -> ShadowToast.showedToast("该手机号已注册,请更换手机号"));
        // After the registered-number refusal the test waits 300 ms and expects the send button
        // still enabled, so no code countdown began.
        runFor(300);
        assertTrue("no code for a registered number", page.findViewById(R.id.txt_newSend).isEnabled());
        type(page, R.id.et_newCode, "123456");
        tap(page.findViewById(R.id.btn_save));
        assertEquals("旧密码不能为空", lastToast());
        type(page, R.id.et_oldPwd, SEED_PWD);
        tap(page.findViewById(R.id.btn_save));
        waitUntil("refused", () -> ShadowToast.showedToast("该手机号已注册"));
        assertFalse(host.isFinishing());
        assertEquals(ME, EdusohoApp.mobile);
    }

    @Test
    public void logoutClearsTheUserOnMine() {
        // Makes the account a member for 30 days so the me tab shows an expiry line; the finally
        // block sets it back to 0 for later tests.
        assertTrue(HomestayServer.setVip(ME, 30));
        try {
            SettingActivity settings = openSettings(ME);
            TextView name = (TextView) main.findViewById(R.id.txt_uname);
            TextView vip = (TextView) main.findViewById(R.id.txt_vipInvalidTime);
            assertEquals("用户5", name.getText().toString());
            waitUntil("membership", () -> vip.getText().toString().endsWith("到期"));
            tap(settings.findViewById(R.id.btn_exit));
            waitUntil("logout", settings::isFinishing);
            assertEquals("退出成功", lastToast());
            // Logout must empty the stored token and leave the me tab with the logged-out name and
            // a blank membership line.
            assertEquals("", EdusohoApp.token);
            assertEquals("未登录", name.getText().toString());
            assertEquals("", vip.getText().toString());
        } finally {
            HomestayServer.setVip(ME, 0);
        }
    }
}
