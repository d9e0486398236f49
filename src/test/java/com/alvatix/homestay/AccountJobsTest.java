package com.alvatix.homestay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alvatix.homestay.base.FragmentHostActivity;
import com.alvatix.homestay.ui.account.LoginActivity;
import com.alvatix.homestay.ui.fragment.MineFragment;
import com.alvatix.homestay.ui.fragment.account.ForgetFragment;
import com.alvatix.homestay.ui.fragment.account.LoginFragment;
import com.alvatix.homestay.ui.fragment.account.PlatformFragment;
import com.alvatix.homestay.ui.fragment.account.RegisterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.HomestayServer;

/** Log in, WeChat/QQ, register, agreements, forgotten password. */
public class AccountJobsTest extends JobTestBase {
    static final String MY_PHONE = "13800000004";

    /** Taps 我的, then its login row; the controller lets the screen be stopped. */
    static ActivityController<LoginActivity> openLogin(MainActivity main) {
        main.findViewById(R.id.nav_me_btn_layout).performClick();
        runFor(200);
        page(main, MineFragment.class).findViewById(R.id.login_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        runFor(300);
        return c;
    }

    static View registerTab(LoginActivity login) {
        tap(login, R.id.txt_register);
        return page(login, RegisterFragment.class);
    }

    /** Logs in from 我的; the user shows there and is still logged in after the app starts again. */
    @Test
    public void logInWithPhoneAndPassword() {
        MainActivity main = startMain();
        LoginActivity login = openLogin(main).get();
        logInOn(page(login, LoginFragment.class), MY_PHONE, SEED_PWD);
        assertEquals("登录成功", lastToast());
        assertTrue(login.isFinishing());
        assertEquals(MY_PHONE, EdusohoApp.mobile);
        TextView name = page(main, MineFragment.class).findViewById(R.id.txt_uname);
        waitUntil("我的 shows the user", () -> name.getText().toString().equals(EdusohoApp.nickName));

        // a new process: the statics are gone and the app start reads the saved user
        EdusohoApp.token = "";
        EdusohoApp.nickName = "";
        app().onCreate();
        MainActivity again = startMain();
        tap(again, R.id.nav_me_btn_layout);
        assertEquals(name.getText().toString(), text(page(again, MineFragment.class), R.id.txt_uname));
        assertFalse(EdusohoApp.token.isEmpty());
    }

    /** Login checks, in order: empty phone, bad phone, blank password; then the server refuses a wrong one. */
    @Test
    public void loginChecksItsInput() {
        LoginActivity login = openLogin(startMain()).get();
        View p = page(login, LoginFragment.class);
        String[][] cases = {{"", "123456", "请输入您的手机号"}, {"1380000000", "123456", "请输入正确的手机号"},
                {MY_PHONE, "   ", "密码不能为空"}};
        for (String[] c : cases) {
            type(p, R.id.et_phone, c[0]);
            type(p, R.id.et_pwd, c[1]);
            tap(p, R.id.btn_login);
            assertEquals(c[2], lastToast());
        }
        type(p, R.id.et_pwd, "654321");
        tap(p, R.id.btn_login);
        waitUntil("refusal", () -> "手机号或密码错误".equals(lastToast()));
        assertTrue(EdusohoApp.token.isEmpty());
        assertFalse(login.isFinishing());
    }

    /** WeChat sign-in, agreed on the consent screen, logs in a WeChat user through third_login. */
    @Test
    public void logInWithWeChat() {
        MainActivity main = startMain();
        LoginActivity login = openLogin(main).get();
        tap(page(login, LoginFragment.class), R.id.img_wechatLogin);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("login", () -> !EdusohoApp.token.isEmpty());
        assertEquals("登录成功", lastToast());
        assertTrue(login.isFinishing());
        TextView name = page(main, MineFragment.class).findViewById(R.id.txt_uname);
        waitUntil("我的 shows the user", () -> name.getText().toString().startsWith("微信用户"));
    }

    /** Backing out of the QQ consent screen gives "授权取消" and logs nobody in. */
    @Test
    public void cancelledQqSignInLogsNobodyIn() {
        LoginActivity login = openLogin(startMain()).get();
        tap(page(login, LoginFragment.class), R.id.img_qqLogin);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runFor(300);
        assertEquals("授权取消", lastToast());
        assertTrue(EdusohoApp.token.isEmpty());
        assertFalse(login.isFinishing());
    }

    /**
     * Registering: the code goes by SMS (the user leaves to read it, so the login screen stops), agreement
     * ticked; then the login tab has the phone and the new user logs in.
     */
    @Test
    public void registerANewAccount() {
        ActivityController<LoginActivity> c = openLogin(startMain());
        LoginActivity login = c.get();
        View p = registerTab(login);
        String phone = newPhone();
        type(p, R.id.et_phone, phone);
        tap(p, R.id.txt_send);
        waitUntil("code sent", () -> "验证码已发送".equals(lastToast()));
        assertFalse(p.findViewById(R.id.txt_send).isEnabled());
        c.pause().stop();
        c.restart().resume();
        runFor(100);
        type(p, R.id.et_code, HomestayServer.lastCode(phone));
        type(p, R.id.et_pwd, "abc123");
        tap(p, R.id.ck_service);
        tap(p, R.id.btn_register);
        waitUntil("registered", () -> "注册成功".equals(lastToast()));
        runFor(200);
        View lp = page(login, LoginFragment.class);
        assertEquals(0, ((ViewPager) login.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(phone, text(lp, R.id.et_phone));
        logInOn(lp, phone, "abc123");
        assertEquals(phone, EdusohoApp.mobile);
    }

    /**
     * Register checks: send code without or with a bad phone; register with a bad phone, without code, password or
     * agreement, or with the code of a number that was changed after sending.
     */
    @Test
    public void registerChecksItsInput() {
        View p = registerTab(openLogin(startMain()).get());
        tap(p, R.id.txt_send);
        assertEquals("请输入您的手机号", lastToast());
        type(p, R.id.et_phone, "23900000001");
        tap(p, R.id.txt_send);
        assertEquals("请输入正确的手机号", lastToast());
        assertTrue(p.findViewById(R.id.txt_send).isEnabled());
        ShadowToast.reset();
        tap(p, R.id.btn_register);
        assertEquals("请输入正确的手机号", lastToast());
        String sent = newPhone();
        type(p, R.id.et_phone, sent);
        tap(p, R.id.btn_register);
        assertEquals("验证码不能为空", lastToast());
        type(p, R.id.et_code, "123456");
        tap(p, R.id.btn_register);
        assertEquals("密码不能为空", lastToast());
        type(p, R.id.et_pwd, "abc123");
        tap(p, R.id.btn_register);
        assertEquals("请同意两个服务协议", lastToast());

        tap(p, R.id.txt_send);
        waitUntil("code sent", () -> "验证码已发送".equals(lastToast()));
        type(p, R.id.et_phone, newPhone());
        type(p, R.id.et_code, HomestayServer.lastCode(sent));
        tap(p, R.id.ck_service);
        tap(p, R.id.btn_register);
        waitUntil("refusal", () -> "验证码错误".equals(lastToast()));
        assertFalse("0".equals(call("", "/login", "mobile", sent, "password", "abc123").get("code").getAsString()));
    }

    /** Leaving the register tab before the code's answer comes. */
    @Test
    public void leavingBeforeTheCodeIsSent() {
        ActivityController<LoginActivity> c = openLogin(startMain());
        View p = registerTab(c.get());
        type(p, R.id.et_phone, newPhone());
        p.findViewById(R.id.txt_send).performClick();
        c.pause().stop().destroy();
        waitUntil("code sent", () -> "验证码已发送".equals(lastToast()));
    }

    /** The two agreement links on the register tab show their texts from the server. */
    @Test
    public void readTheAgreements() {
        LoginActivity login = openLogin(startMain()).get();
        View p = registerTab(login);
        int[] links = {R.id.tv_service, R.id.tv_roomService};
        String[][] expected = {{"平台服务协议", "欢迎使用本平台"}, {"客房服务协议", "订单支付后即预订成功"}};
        for (int i = 0; i < 2; i++) {
            TextView link = p.findViewById(links[i]);
            ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
            FragmentHostActivity host = next(login, FragmentHostActivity.class);
            TextView text = page(host, PlatformFragment.class).findViewById(R.id.txt_problem);
            waitUntil("agreement", () -> text.length() > 0);
            assertEquals(expected[i][0], host.getTitle().toString());
            assertTrue(text.getText().toString().contains(expected[i][1]));
        }
    }

    /** A user who forgot the password sets a new one with the SMS code and logs in with it. */
    @Test
    public void resetAForgottenPassword() throws Exception {
        String phone = registerOnServer("abc123");
        LoginActivity login = openLogin(startMain()).get();
        tap(page(login, LoginFragment.class), R.id.txt_forget);
        FragmentHostActivity host = next(login, FragmentHostActivity.class);
        assertEquals("找回密码", host.getTitle().toString());
        View p = page(host, ForgetFragment.class);
        type(p, R.id.et_phone, phone);
        ShadowToast.reset();
        tap(p, R.id.txt_code);
        waitUntil("code sent", () -> "验证码已发送".equals(lastToast()));
        type(p, R.id.et_code, HomestayServer.lastCode(phone));
        type(p, R.id.et_pwd, "xyz789");
        tap(p, R.id.btn_update);
        waitUntil("reset", host::isFinishing);
        assertEquals("重置成功", lastToast());
        logInOn(page(login, LoginFragment.class), phone, "xyz789");
        assertEquals(phone, EdusohoApp.mobile);
    }

    /** Password reset checks: send code without a phone; submit with a bad phone, without code, without password. */
    @Test
    public void resetChecksItsInput() {
        LoginActivity login = openLogin(startMain()).get();
        tap(page(login, LoginFragment.class), R.id.txt_forget);
        FragmentHostActivity host = next(login, FragmentHostActivity.class);
        View p = page(host, ForgetFragment.class);
        tap(p, R.id.txt_code);
        assertEquals("请输入您的手机号", lastToast());
        String[][] cases = {{"1380000", "", "", "请输入正确的手机号"}, {MY_PHONE, "", "", "验证码不能为空"},
                {MY_PHONE, "123456", " ", "密码不能为空"}};
        for (String[] c : cases) {
            type(p, R.id.et_phone, c[0]);
            type(p, R.id.et_code, c[1]);
            type(p, R.id.et_pwd, c[2]);
            tap(p, R.id.btn_update);
            assertEquals(c[3], lastToast());
        }
        assertFalse(host.isFinishing());
    }
}
