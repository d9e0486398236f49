package com.alvatix.homestay.models;

/**
 * A cached response: request key, body and the time it was saved (ms).
 */
public class Cache {
    public String key;
    public String value;
    public long time;

    public Cache(String key, String value, long time) {
        this.key = key;
        this.value = value;
        this.time = time;
    }
}
