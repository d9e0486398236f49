/*
 * Holds the parameters the server returns for paying one order: the order number, the app, partner
 * and prepay ids, a nonce, a timestamp and a signature, all as text.
 */
package com.alvatix.homestay.models.bean;

/**
 * Third-party payment parameters for an order.
 */
public class WeChatEntity {
    public String orderNo;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    /**
     * timestamp is a string here, not a long like the times in the other beans.
     */
    public String timestamp;
    public String sign;

    public String getOrderNo() {
        return orderNo;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
