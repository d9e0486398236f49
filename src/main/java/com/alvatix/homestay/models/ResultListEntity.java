/*
 * Holds a server reply whose payload is a list of T, with a code and message; a login reply fills
 * token and userdata instead.
 */
package com.alvatix.homestay.models;

import com.alvatix.homestay.models.bean.UserEntity;

import java.util.ArrayList;

/**
 * List envelope; also the login payload {token, userdata}.
 */
public class ResultListEntity<T> {
    public String code;
    public String msg;
    public ArrayList<T> data;
    public String token;
    public UserEntity userdata;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public UserEntity getUserdata() {
        return userdata;
    }
}
