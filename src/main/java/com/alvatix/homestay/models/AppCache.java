/*
 * Cache contract: clear all, replay a cached result to an AjaxCallback, and check or delete by
 * RequestUrl.
 */
package com.alvatix.homestay.models;

import com.androidquery.callback.AjaxCallback;

public interface AppCache {
	void clear();

	<T> void cacheCallback(String url, Cache result, AjaxCallback<T> callback);

	boolean hasCache(RequestUrl url);

	void delCache(RequestUrl url);
}
