package com.alvatix.homestay.models;

import java.util.HashMap;

/**
 * A request: full url, parameters (query string for GET, form body for POST) and headers.
 */
public class RequestUrl {
    public String url;
    public HashMap<String, String> params = new HashMap<>();
    public HashMap<String, String> heads = new HashMap<>();

    public RequestUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getHeads() {
        return heads;
    }
}
