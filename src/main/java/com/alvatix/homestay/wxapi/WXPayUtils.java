/*
 * Copies seven server-supplied payment strings into a PayReq and sends it through a WXPayApi built
 * for the given activity. WXPayBuilder collects the strings through chained setters, and build()
 * wraps that same builder in a WXPayUtils. Because the fields are read only when toWXPayNotSign
 * runs, a setter called on the builder after build() still changes what is sent. No signature is
 * computed or checked here: sign is passed on exactly as it was given, and any field never set
 * goes into the request as null.
 */
package com.alvatix.homestay.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXPayApi;

/**
 * Sends a WeChat payment whose fields, sign included, all come from the server.
 */
public class WXPayUtils {
    /**
     * Holds the builder itself rather than copies of its fields, so the values are read at send
     * time.
     */
    private final WXPayBuilder builder;

    /**
     * Private, so instances come only from WXPayBuilder.build().
     */
    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    public void toWXPayNotSign(Activity activity) {
        PayReq req = new PayReq();
        req.appId = builder.appId;
        req.partnerId = builder.partnerId;
        req.prepayId = builder.prepayId;
        req.packageValue = builder.packageValue;
        req.nonceStr = builder.nonceStr;
        req.timeStamp = builder.timeStamp;
        req.sign = builder.sign;
        // A new WXPayApi is made on every call, and the same appId is used both for the API and
        // inside the request.
        new WXPayApi(activity, builder.appId).sendReq(req);
    }

    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        /**
         * Hands over this builder by reference, so building twice from one builder gives two
         * senders that share the same fields.
         */
        public WXPayUtils build() {
            return new WXPayUtils(this);
        }
    }
}
