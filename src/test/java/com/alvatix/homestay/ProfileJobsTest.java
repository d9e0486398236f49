/*
 * Tests the 我的 tab and the screens behind it: the account summary, the logged-out rows and the VIP
 * page. It also covers the profile with its avatar, nickname, e-mail, sex, birthday and city
 * edits. The @Before method logs in and opens MainActivity for every test. Edits are driven
 * through the UI and then checked against the server's user data from me(). Wheel pickers are
 * turned with synthetic touch events in turn().
 */
package com.alvatix.homestay;

import static com.alvatix.homestay.AccountJobsTest.MY_PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alvatix.homestay.base.FragmentHostActivity;
import com.alvatix.homestay.ui.account.LoginActivity;
import com.alvatix.homestay.ui.account.ProfileActivity;
import com.alvatix.homestay.ui.account.WalletActivity;
import com.alvatix.homestay.ui.fragment.MineFragment;
import com.alvatix.homestay.ui.fragment.account.ModifyInfoFragment;
import com.alvatix.homestay.ui.fragment.account.VIPFragment;
import com.alvatix.homestay.widget.wheel.wheelcity.CityWheelView;
import com.google.gson.JsonObject;
import com.pbq.imagepicker.ui.ImageGridActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.HomestayServer;

/** 我的, the profile and its edits, the avatar, VIP. */
public class ProfileJobsTest extends JobTestBase {
    /**
     * Set again before every test by logInAndStart; each test's screens are opened from it.
     */
    private MainActivity main;

    @Before
    public void logInAndStart() {
        logIn(MY_PHONE, SEED_PWD);
        main = startMain();
    }

    /**
     * Taps the 我的 tab and returns MineFragment's view; calling it again after another tab brings
     * the page back.
     */
    private View mine() {
        tap(main, R.id.nav_me_btn_layout);
        return page(main, MineFragment.class);
    }

    private ProfileActivity openProfile() {
        tap(mine(), R.id.profile_layout);
        ProfileActivity p = next(main, ProfileActivity.class);
        // The phone field matching MY_PHONE marks the server data as loaded before a test reads
        // the other fields.
        waitUntil("profile", () -> text(p, R.id.txt_mobile).equals(MY_PHONE));
        return p;
    }

    /**
     * Tapping a profile row opens its wheel dialog, which is taken as the newest dialog.
     */
    private static Dialog wheel(ProfileActivity p, int row) {
        tap(p, row);
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog d) {
        // Toasts are cleared first so a wait on 更新成功 sees only this confirm's toast, not one left
        // from an earlier save in the same test.
        ShadowToast.reset();
        d.findViewById(R.id.txt_confirm).performClick();
        runFor(100);
    }

    /** Drags the wheel with a finger until the item is in its centre band, holds still, and lets go. */
    private static void turn(View wheel, int item) {
        CityWheelView w = (CityWheelView) wheel;
        long t = SystemClock.uptimeMillis();
        float y = 0;
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // From y = 0, each move shifts the finger 5 px up (-5) while the current item is below the
        // target, and 5 px down while it is above, 10 ms apart. For example, target 2 from item 0
        // moves up until getCurrentItem() reads 2. After 5000 moves the test fails as stuck.
        for (int i = 0; w.getCurrentItem() != item; i++) {
            assertTrue("wheel stuck at " + w.getCurrentItem(), i < 5000);
            y += w.getCurrentItem() < item ? -5 : 5;
            w.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // The release is stamped 500 ms after the last move, which is the holding still. Then 50
        // ms of simulated time pass before the caller reads or confirms.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, y, 0));
        runFor(50);
    }

    /** The user's data as the server holds it. */
    private static JsonObject me() {
        return api(MY_PHONE, "/user/userdata").getAsJsonObject("data");
    }

    /** 我的 shows the user as the server holds it, from the first visit on (here after changes elsewhere). */
    @Test
    public void seeMyAccountSummary() throws Exception {
        // The random suffix makes the name differ from whatever the account held before, so the
        // wait below passes only once the new name is loaded.
        String renamed = "远方" + new Random().nextInt(1000);
        call(EdusohoApp.token, "/user/modify/data", "userName", renamed);
        assertTrue(HomestayServer.setVip(MY_PHONE, 30));
        View mine = mine();
        // The finally block puts VIP back to 0 even when an assertion fails, since
        // viewVipMembership expects a non-member.
        try {
            waitUntil("new name", () -> text(mine, R.id.txt_uname).equals(renamed));
            assertEquals(renamed, EdusohoApp.nickName);
            // vipInvalidTime is multiplied by 1000 into milliseconds; the expected label is that
            // date as yyyy/MM/dd followed by 到期.
            long until = me().get("vipInvalidTime").getAsLong() * 1000;
            assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(until)) + "到期", text(mine, R.id.txt_vipInvalidTime));
            HomestayServer.setVip(MY_PHONE, 0);
            // Going to 民宿 and back shows 我的 again, which must reload so the expiry text empties
            // now that VIP is 0.
            tap(main, R.id.nav_house_btn_layout);
            mine();
            waitUntil("membership gone", () -> text(mine, R.id.txt_vipInvalidTime).isEmpty());
        } finally {
            HomestayServer.setVip(MY_PHONE, 0);
        }
        tap(mine, R.id.wallet_layout);
        assertEquals(WalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged out, 我的 says 未登录 and every row but login leads to the login screen. */
    @Test
    public void loggedOutRowsLeadToLogin() {
        // With the token removed, each row tap must start LoginActivity.
        app().removeToken();
        View mine = mine();
        assertEquals("未登录", text(mine, R.id.txt_uname));
        for (int row : new int[]{R.id.profile_layout, R.id.vip_layout, R.id.order_layout, R.id.wallet_layout,
                R.id.setting_layout}) {
            tap(mine, row);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** 我的 → 个人资料 shows the user's data from the server. */
    @Test
    public void viewMyProfile() {
        ProfileActivity p = openProfile();
        assertEquals("个人资料", p.getTitle().toString());
        assertEquals(EdusohoApp.nickName, text(p, R.id.txt_nickName));
        // Sex 0, 1 and 2 index 保密, 男 and 女, so a server sex of 2 must show 女.
        assertEquals(new String[]{"保密", "男", "女"}[me().get("sex").getAsInt()], text(p, R.id.txt_sex));
    }

    /** Picks a picture from the device for the avatar, which the profile then uploads. */
    private static void pickAvatar(ProfileActivity p) throws Exception {
        // A blank 48×48 PNG is written into the app's external pictures folder for the picker to
        // list. mkdirs makes the folder when it is not there yet.
        File dir = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "face.png"));
        tap(p, R.id.header_layout);
        // The picker is started for a result. It is built here from that intent, its first grid
        // item is clicked, and its result code and intent are handed back to the profile with
        // receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        Activity grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        GridView g = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        g.performItemClick(null, 0, 0);
        assertTrue(grid.isFinishing());
        shadowOf(p).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }

    /** Picks a picture from the device, uploads it; 我的 gets the server's copy. */
    @Test
    public void changeMyAvatar() throws Exception {
        ProfileActivity p = openProfile();
        // The old headImg is kept to see it change once the upload is done and 我的 is refreshed; it
        // must then equal the server's headImg.
        String before = EdusohoApp.headImg;
        pickAvatar(p);
        waitUntil("uploaded", () -> "更新头像成功".equals(lastToast()));
        waitUntil("我的 refreshed", () -> !EdusohoApp.headImg.equals(before));
        assertEquals(me().get("headImg").getAsString(), EdusohoApp.headImg);
    }

    /** An upload the server refuses, here after the session ended, closes the wait and says why. */
    @Test
    public void refusedAvatarUploadSaysWhy() throws Exception {
        ProfileActivity p = openProfile();
        // Logging out on the server leaves the app holding a stale token, so the upload is refused
        // with 请先登录, and the wait dialog must be closed afterwards.
        call(EdusohoApp.token, "/logout");
        pickAvatar(p);
        waitUntil("refused", () -> "请先登录".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Leaving the picker without a choice uploads nothing. */
    @Test
    public void leavingThePickerChangesNothing() {
        ProfileActivity p = openProfile();
        String before = EdusohoApp.headImg;
        tap(p, R.id.header_layout);
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        Activity grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        // Toasts are cleared before backing out. After 500 ms there must be no toast, no dialog
        // and the same headImg.
        ShadowToast.reset();
        grid.onBackPressed();
        shadowOf(p).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        runFor(500);
        assertNull(lastToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, EdusohoApp.headImg);
    }

    /** A new nickname is saved on the server and shown on the profile and on 我的. */
    @Test
    public void editMyNickname() {
        ProfileActivity p = openProfile();
        // MineFragment's view is taken while the profile is open, to check later that it too shows
        // the name from the server.
        View mine = page(main, MineFragment.class);
        tap(p, R.id.nickName_layout);
        FragmentHostActivity host = next(p, FragmentHostActivity.class);
        View page = page(host, ModifyInfoFragment.class);
        assertEquals(EdusohoApp.nickName, text(page, R.id.et_msg));
        String name = "旅人" + new Random().nextInt(1000);
        type(page, R.id.et_msg, name);
        tap(page, R.id.btn_save);
        // Saving finishes the edit host at once; the 更新成功 toast comes after it.
        assertTrue(host.isFinishing());
        waitUntil("saved", () -> "更新成功".equals(lastToast()));
        assertEquals(name, text(p, R.id.txt_nickName));
        waitUntil("我的 shows it from the server", () -> text(mine, R.id.txt_uname).equals(name));
    }

    /** A blank nickname and a malformed e-mail are refused and the page stays. */
    @Test
    public void editChecksItsInput() {
        ProfileActivity p = openProfile();
        int[] rows = {R.id.nickName_layout, R.id.email_layout};
        // Each case pairs a typed value with its refusal toast: a single space counts as a blank
        // nickname, and me@home is refused as a malformed e-mail.
        String[][] cases = {{" ", "昵称不能为空!"}, {"me@home", "邮箱格式不正确!"}};
        for (int i = 0; i < 2; i++) {
            tap(p, rows[i]);
            FragmentHostActivity host = next(p, FragmentHostActivity.class);
            View page = page(host, ModifyInfoFragment.class);
            type(page, R.id.et_msg, cases[i][0]);
            tap(page, R.id.btn_save);
            assertEquals(cases[i][1], lastToast());
            // A refused value keeps the edit page open.
            assertFalse(host.isFinishing());
        }
    }

    /** Sex, birthday and city from their wheels; a new profile screen reads them back from the server. */
    @Test
    public void changeSexBirthdayAndCity() {
        ProfileActivity p = openProfile();
        Dialog d = wheel(p, R.id.sex_layout);
        // The sex dialog's wheel has the id wheelcity_birth; item 2 is saved as sex 2.
        turn(d.findViewById(R.id.wheelcity_birth), 2);
        confirm(d);
        waitUntil("sex saved", () -> "更新成功".equals(lastToast()));
        assertEquals(2, me().get("sex").getAsInt());
        confirm(wheel(p, R.id.sex_layout)); // opened again, it shows 保密 and saves that untouched
        waitUntil("sex saved", () -> "更新成功".equals(lastToast()));
        assertEquals(0, me().get("sex").getAsInt());

        d = wheel(p, R.id.birth_layout);
        ViewGroup date = d.findViewById(R.id.wheel_layout);
        // The year item is year − 1900, so 90 is 1990. Month and day items count from 0, so 4 is
        // May and 19 is the 20th, which gives 1990/05/20 as read back below.
        turn(date.getChildAt(0), 1990 - 1900);
        turn(date.getChildAt(1), 4);
        turn(date.getChildAt(2), 19);
        confirm(d);
        waitUntil("birthday saved", () -> "更新成功".equals(lastToast()));

        d = wheel(p, R.id.city_layout);
        // Item 2 of the province wheel and item 1 of the city wheel give 河北省唐山市, as read back at
        // the end.
        turn(d.findViewById(R.id.wheelcity_country), 2);
        turn(d.findViewById(R.id.wheelcity_city), 1);
        // the district wheel shows the districts of the city chosen
        View districts = d.findViewById(R.id.wheelcity_ccity);
        // The district wheel is drawn onto an off-screen canvas. The first text the canvas shadow
        // records must be 路南区, a district of the city chosen.
        Canvas shown = new Canvas(Bitmap.createBitmap(districts.getWidth(), districts.getHeight(), Bitmap.Config.ARGB_8888));
        districts.draw(shown);
        assertEquals("路南区", shadowOf(shown).getDrawnTextEvent(0).text);
        confirm(d);
        waitUntil("city saved", () -> "更新成功".equals(lastToast()));

        // A new profile screen reads everything from the server again, so the checks below show
        // what was saved.
        p.finish();
        ProfileActivity again = openProfile();
        assertEquals("保密", text(again, R.id.txt_sex));
        assertEquals("1990/05/20", text(again, R.id.txt_birth));
        assertEquals("河北省唐山市", text(again, R.id.txt_city));
    }

    /** A birthday after today gives "请选择正确时间" and the wheel stays open. */
    @Test
    public void birthdayAfterTodayIsRefused() {
        ProfileActivity p = openProfile();
        String before = text(p, R.id.txt_birth);
        Dialog d = wheel(p, R.id.birth_layout);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ViewGroup date = d.findViewById(R.id.wheel_layout);
        // The month and day items count from 0, and the year item is year − 1900; together they
        // set tomorrow's date.
        turn(date.getChildAt(1), tomorrow.get(Calendar.MONTH));
        turn(date.getChildAt(2), tomorrow.get(Calendar.DAY_OF_MONTH) - 1);
        turn(date.getChildAt(0), tomorrow.get(Calendar.YEAR) - 1900);
        confirm(d);
        assertEquals("请选择正确时间", lastToast());
        // The refused date leaves the dialog open and the profile's birthday text unchanged.
        assertTrue(d.isShowing());
        assertEquals(before, text(p, R.id.txt_birth));
    }

    /** 我的 → VIP shows the user as a non-member; buying is not open yet. */
    @Test
    public void viewVipMembership() {
        tap(mine(), R.id.vip_layout);
        FragmentHostActivity host = next(main, FragmentHostActivity.class);
        View page = page(host, VIPFragment.class);
        assertEquals("VIP会员", host.getTitle().toString());
        assertEquals(EdusohoApp.nickName, text(page, R.id.txt_uname));
        // A non-member's expiry text is INVISIBLE, and the saving text holds 100.00.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.txt_vipInvalidTime).getVisibility());
        assertTrue(text(page, R.id.txt_save).contains("100.00"));
        tap(page, R.id.btn_buy);
        assertEquals("暂未对外开放", lastToast());
    }
}
