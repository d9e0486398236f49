package com.alvatix.homestay.widget.umeng;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a web page to a platform. The text share carries title, text and link; the image and
 * thumbnail are not part of it.
 */
public class ShareUtils {

    public static void shareWeb(Activity activity, String url, String title, String text,
                                String imageUrl, int thumbResId, SHARE_MEDIA platform) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withSubject(title)
                .withText(title + "\n" + text + "\n" + url)
                .share();
    }
}
