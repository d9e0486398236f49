/*
 * AjaxCallback with an added cacheRequest flag that stays false until setCacheRequest sets it.
 */
package com.alvatix.homestay.listener;

import com.androidquery.callback.AjaxCallback;

public class CacheAjaxCallback<T> extends AjaxCallback<T> {
	private boolean cacheRequest;

	public void setCacheRequest(boolean cacheRequest) {
		this.cacheRequest = cacheRequest;
	}

	public boolean isCacheRequest() {
		return cacheRequest;
	}

}
