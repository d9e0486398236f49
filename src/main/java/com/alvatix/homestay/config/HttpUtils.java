package com.alvatix.homestay.config;

import android.content.Context;
import android.text.TextUtils;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.utils.Const;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP calls for work the ajax helpers cannot do (multipart uploads); run off the main
 * thread.
 */
public class HttpUtils {

    /**
     * Posts the entity with the user's token and answers the response body. The last argument is
     * not used.
     */
    public static String postByHttpClient(Context context, String url, MultipartEntity entity, String extra) throws Exception {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(Const.TIMEOUT).setSocketTimeout(Const.TIMEOUT).build();
        HttpPost post = new HttpPost(url);
        post.setConfig(config);
        if (!TextUtils.isEmpty(EdusohoApp.token)) {
            post.setHeader("token", EdusohoApp.token);
        }
        post.setEntity(entity);
        CloseableHttpClient client = HttpClients.createDefault();
        try {
            CloseableHttpResponse response = client.execute(post);
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            client.close();
        }
    }
}
