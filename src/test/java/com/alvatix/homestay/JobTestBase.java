package com.alvatix.homestay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.alvatix.homestay.base.FragmentHostActivity;
import com.alvatix.homestay.ui.account.LoginActivity;
import com.alvatix.homestay.ui.fragment.account.LoginFragment;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.HomestayServer;

/** Runs the app under Robolectric against the replacement server from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    @BeforeClass
    public static void startServer() {
        HomestayServer.ensureStarted();
    }

    /** Lets what a test's last tap posted run, such as ButterKnife's re-arming of its shared click debounce. */
    @After
    public void settle() {
        runFor(50);
    }

    /** Runs the main looper, letting network answers arrive, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what + "; last toast: " + lastToast(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the app run for the given time. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil("time", () -> System.currentTimeMillis() >= end);
    }

    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runFor(300);
        return main;
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Activity from, Class<A> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        A activity = Robolectric.buildActivity(expected, intent).setup().get();
        runFor(300);
        return activity;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The user the server's data file seeds, with a wallet balance. */
    public static final String SEED_PHONE = "13800000000";
    public static final String SEED_PWD = "123456";

    /** Logs in through the app's login screen and waits for the token. */
    public static void logIn(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        runFor(200);
        logInOn(page(login, LoginFragment.class), phone, pwd);
    }

    /** Fills in and sends the form of a login page and waits for the new token. */
    public static void logInOn(View loginPage, String phone, String pwd) {
        String before = EdusohoApp.token;
        type(loginPage, R.id.et_phone, phone);
        type(loginPage, R.id.et_pwd, pwd);
        loginPage.findViewById(R.id.btn_login).performClick();
        waitUntil("login", () -> !EdusohoApp.token.isEmpty() && !EdusohoApp.token.equals(before));
    }

    public static EdusohoApp app() {
        return (EdusohoApp) RuntimeEnvironment.getApplication();
    }

    /** The view of the activity's fragment of that type. */
    public static View page(FragmentActivity activity, Class<?> fragmentType) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentType.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + fragmentType.getSimpleName());
    }

    /** The view of the one fragment a FragmentHostActivity shows. */
    public static View page(Activity fragmentHost) {
        return ((FragmentHostActivity) fragmentHost).getSupportFragmentManager().getFragments().get(0).getView();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** A user's tap on a shown view; lets the app run after it (ButterKnife drops a second click until it has). */
    public static void tap(View v) {
        assertEquals(View.VISIBLE, v.getVisibility());
        v.performClick();
        runFor(100);
    }

    /** A finger's tap at a point of the view, which, unlike performClick, a disabled view ignores. */
    public static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        runFor(100);
    }

    public static void tap(View parent, int id) {
        tap(parent.findViewById(id));
    }

    public static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    public static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /** The RecyclerView inside the page's pull-to-refresh list. */
    public static RecyclerView list(View page) {
        return ((RefreshRecyclerView) page.findViewById(R.id.recylerview)).getRecyclerView();
    }

    /** The row of the list that shows the text, scrolling to it and waiting for it to come. */
    public static View row(RecyclerView rv, String text) {
        View[] found = {null};
        waitUntil("row " + text, () -> {
            for (int i = 0; found[0] == null && rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                rv.scrollToPosition(i);
                runFor(50);
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                if (h != null && String.join("|", texts(h.itemView)).contains(text)) {
                    found[0] = h.itemView;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    // ---- direct calls to the replacement server (test set-up and checks only; the jobs go through the app)

    /**
     * POSTs the form fields (name, value, name, value, ...) to the API path, with the token as the
     * {@code token} header unless it is empty, and returns the whole JSON envelope (code, msg, data).
     */
    public static JsonObject call(String token, String path, String... formFields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < formFields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(formFields[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(formFields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(Const.BASIC_URL + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty("token", token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new AssertionError(path + " answered HTTP " + connection.getResponseCode());
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static final Map<String, String> TOKENS = new HashMap<>();

    /** A call to the server as that seeded user, logged in by HTTP apart from the app, for set-up and checks. */
    public static JsonObject api(String phone, String path, String... formFields) {
        String token = TOKENS.computeIfAbsent(phone, p -> call("", "/login", "mobile", p, "password", SEED_PWD)
                .getAsJsonObject("data").get("token").getAsString());
        return call(token, path, formFields);
    }

    /** The order with that number in a list of orders from the server, or null. */
    public static JsonObject findOrder(JsonArray orders, String orderNo) {
        for (JsonElement order : orders) {
            if (order.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    private static final Random RANDOM = new Random();

    /** A random 1399… phone number, for a user no one has registered yet. */
    public static String newPhone() {
        return String.format("1399%07d", RANDOM.nextInt(10000000));
    }

    /** Registers a new user straight on the server; returns the user's phone number. */
    public static String registerOnServer(String pwd) {
        String phone = newPhone();
        call("", "/sms/regist/send", "mobile", phone);
        call("", "/regist", "mobile", phone, "password", pwd, "verifyCode", HomestayServer.lastCode(phone));
        return phone;
    }
}
