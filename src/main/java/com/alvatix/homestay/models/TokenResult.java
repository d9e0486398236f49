package com.alvatix.homestay.models;

/**
 * Server envelope {code, msg, data}; code "0" is success.
 */
public class TokenResult<T> {
    public String code;
    public String msg;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
