package com.alvatix.homestay.config;

import android.content.Context;
import android.text.TextUtils;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.utils.Const;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls for work the ajax helpers cannot do (multipart uploads); run off the main
 * thread. Uses HttpURLConnection: Android's own old Apache HTTP classes clash with HttpClient 4.5.
 */
public class HttpUtils {

    /**
     * Posts the entity with the user's token and answers the response body. The last argument is
     * not used.
     */
    public static String postMultipart(Context context, String url, MultipartEntity entity, String extra) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(Const.TIMEOUT);
            conn.setReadTimeout(Const.TIMEOUT);
            conn.setDoOutput(true);
            if (!TextUtils.isEmpty(EdusohoApp.token)) {
                conn.setRequestProperty("token", EdusohoApp.token);
            }
            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            try (OutputStream os = conn.getOutputStream()) {
                entity.writeTo(os);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
