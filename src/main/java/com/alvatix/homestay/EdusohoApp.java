/*
 * Holds application-wide state and services. On creation it builds the shared Gson, AQuery,
 * CoreEngine, image loader and location service, parses the bundled address.json into a static
 * field, and copies the saved user into static fields such as token. The user is stored as one
 * JSON string under key "user" in private preferences; saveUser only writes that string, so the
 * static fields change only when loadToken or removeToken runs next. A map of countdown end times
 * backs SMS timers, and a list of registered receivers carries messages addressed by class name.
 */
package com.alvatix.homestay;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alvatix.homestay.core.CoreEngine;
import com.alvatix.homestay.listener.LocationService;
import com.alvatix.homestay.models.Address;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.UserEntity;
import com.alvatix.homestay.utils.Const;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class EdusohoApp extends Application {
    private static final String TAG = "EdusohoApp";

    /**
     * setUserFields fills these with "" (or 0) when no user is saved or a field is null, so they
     * are not left null.
     */
    public static String token = "";
    public static String mobile = "";
    public static String nickName = "";
    public static String headImg = "";
    public static long vipInvalidTime = 0;
    public static String referralCode = "";
    /**
     * Stays null if address.json cannot be read or parsed, because loadAddress only logs the
     * failure.
     */
    public static Address mAddressArrayList;

    public Gson gson;
    public AQuery query;
    public CoreEngine mEngine;
    public LocationService locationService;

    /** Receiver of messages sent with sendMsgToTarget; ActionBarBaseActivity and BaseFragment implement it. */
    public interface MessageReceiver {
        void invoke(WidgetMessage message);

        MessageType[] getMsgTypes();
    }

    /**
     * Kept in registration order; registMsgSrc adds a receiver at most once.
     */
    private final ArrayList<MessageReceiver> mReceivers = new ArrayList<>();
    /**
     * End times in epoch milliseconds under caller-chosen keys; they are held in memory only, so
     * they are lost when the process ends.
     */
    private final HashMap<String, Long> mCodeEnd = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
        query = new AQuery(this);
        mEngine = new CoreEngine();
        // The image loader singleton must be initialised before any displayImage call made by the
        // adapters and activities.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        locationService = new LocationService(getApplicationContext());
        // loadAddress uses gson, so it must run after gson is created above.
        loadAddress();
        loadToken();
    }

    private void loadAddress() {
        try {
            InputStreamReader reader = new InputStreamReader(getAssets().open("address.json"), "UTF-8");
            mAddressArrayList = gson.fromJson(reader, Address.class);
            reader.close();
        } catch (Exception e) {
            Log.e(TAG, "loadAddress", e);
        }
    }

    /**
     * Example: with token "abc", bindUrl("x", true) gives Const.BASIC_URL + "x" with header
     * token=abc; with an empty token or withToken false, no header is added.
     */
    public RequestUrl bindUrl(String path, boolean withToken) {
        RequestUrl url = new RequestUrl(Const.BASIC_URL + path);
        if (withToken && !TextUtils.isEmpty(token)) {
            url.getHeads().put("token", token);
        }
        return url;
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(Const.CACHE_USER_TYPE, MODE_PRIVATE);
    }

    public void saveUser(UserEntity user) {
        prefs().edit().putString("user", gson.toJson(user)).apply();
    }

    public UserEntity getSavedUser() {
        String json = prefs().getString("user", null);
        // Returns null when no user has been saved.
        return json == null ? null : gson.fromJson(json, UserEntity.class);
    }

    public void loadToken() {
        setUserFields(getSavedUser());
    }

    /**
     * Clears both the stored JSON and the static fields, so the next bindUrl call sends no token.
     */
    public void removeToken() {
        prefs().edit().remove("user").apply();
        setUserFields(null);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static void setUserFields(UserEntity user) {
        token = user == null ? "" : orEmpty(user.token);
        mobile = user == null ? "" : orEmpty(user.mobile);
        nickName = user == null ? "" : orEmpty(user.userName);
        headImg = user == null ? "" : orEmpty(user.headImg);
        vipInvalidTime = user == null ? 0 : user.vipInvalidTime;
        referralCode = user == null ? "" : orEmpty(user.referralCode);
    }

    /** Remaining seconds of the SMS countdown under key, or "" when none runs. */
    public String getCodeTime(String key) {
        Long end = mCodeEnd.get(key);
        if (end == null) {
            return "";
        }
        // Adding 999 before dividing rounds up, so 1500 ms left shows "2" and 1 ms left shows "1";
        // an expired entry is removed here rather than by a timer.
        long left = (end - System.currentTimeMillis() + 999) / 1000;
        if (left <= 0) {
            mCodeEnd.remove(key);
            return "";
        }
        return String.valueOf(left);
    }

    /** Stores the countdown under key; seconds <= 0 clears it. */
    public void setCodeTime(String key, int seconds) {
        if (seconds <= 0) {
            mCodeEnd.remove(key);
        } else {
            // The 1000L literal makes the multiplication long, so large second counts do not
            // overflow int.
            mCodeEnd.put(key, System.currentTimeMillis() + seconds * 1000L);
        }
    }

    public void registMsgSrc(MessageReceiver receiver) {
        MessageType[] types = receiver.getMsgTypes();
        // A receiver whose getMsgTypes is null or empty at this moment is skipped and gets no
        // messages unless it registers again later.
        if (types != null && types.length > 0 && !mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    public void unRegistMsgSrc(MessageReceiver receiver) {
        mReceivers.remove(receiver);
    }

    /** Delivers to every receiver registered under target's simple name; the code is carried, not matched. */
    public void sendMsgToTarget(final int code, final Bundle body, final Class target) {
        // Receivers are matched by the target's simple name against each MessageType.type, so two
        // classes with the same simple name share messages.
        String name = target.getSimpleName();
        // Matches are collected first, so a receiver that unregisters during invoke does not
        // change mReceivers while it is being iterated.
        ArrayList<MessageReceiver> copy = new ArrayList<>();
        for (MessageReceiver r : mReceivers) {
            MessageType[] types = r.getMsgTypes();
            if (types == null) {
                continue;
            }
            for (MessageType t : types) {
                if (t != null && name.equals(t.type)) {
                    copy.add(r);
                    break;
                }
            }
        }
        for (MessageReceiver r : copy) {
            // Skips a receiver that an earlier invoke in this loop unregistered.
            if (!mReceivers.contains(r)) {
                continue;
            }
            // A fresh message is built for each receiver, so changes one receiver makes to it do
            // not reach the others.
            WidgetMessage msg = new WidgetMessage(new MessageType(code, name), body);
            msg.target = target;
            r.invoke(msg);
        }
    }
}
