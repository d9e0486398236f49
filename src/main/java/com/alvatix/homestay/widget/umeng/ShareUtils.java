package com.alvatix.homestay.widget.umeng;

import android.app.Activity;

import com.alvatix.homestay.EdusohoApp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a web page to a platform. The text share carries title, text, link and the user's invite
 * code; the image and thumbnail are not part of it.
 */
public class ShareUtils {

    public static void shareWeb(Activity activity, String url, String title, String text,
                                String imageUrl, int thumbResId, SHARE_MEDIA platform) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withSubject(title)
                .withText(title + "\n" + text + "\n" + url
                        + (EdusohoApp.referralCode.isEmpty() ? "" : "\n推荐码：" + EdusohoApp.referralCode))
                .share();
    }
}
