/*
 * Generic one-method callback that delivers a typed result through success.
 */
package com.alvatix.homestay.listener;

public interface NormalCallback<T> {
    void success(T data);
}
