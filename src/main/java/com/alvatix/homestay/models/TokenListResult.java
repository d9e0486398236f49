package com.alvatix.homestay.models;

import java.util.ArrayList;

/**
 * Server envelope whose data is a list.
 */
public class TokenListResult<T> {
    public String code;
    public String msg;
    public ArrayList<T> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<T> getData() {
        return data;
    }
}
