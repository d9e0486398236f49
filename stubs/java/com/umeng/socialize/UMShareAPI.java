// Stand-in for the Umeng share SDK: no WeChat or QQ here, so sign-in asks for consent in a dialog and answers with a local identity made on the device.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        // The platform app's consent screen: agreeing completes, backing out cancels.
        new AlertDialog.Builder(activity).setMessage((platform == SHARE_MEDIA.QQ ? "QQ" : "微信") + "授权登录")
                .setPositiveButton("同意", (d, w) -> complete(platform, listener))
                .setNegativeButton("取消", (d, w) -> listener.onCancel(platform, 0))
                .setOnCancelListener(d -> listener.onCancel(platform, 0)).show();
    }

    private void complete(SHARE_MEDIA platform, UMAuthListener listener) {
        // One id per platform, kept on the device; a fresh access token for each sign-in.
        SharedPreferences sp = context.getSharedPreferences("umeng_local_identity", Context.MODE_PRIVATE);
        String uid = sp.getString(platform.name(), null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(platform.name(), uid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        listener.onComplete(platform, 0, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
