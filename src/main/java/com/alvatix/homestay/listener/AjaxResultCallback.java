/*
 * Receives results of an androidquery request as the raw response String, with its url and
 * AjaxStatus.
 */
package com.alvatix.homestay.listener;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;

public interface AjaxResultCallback {
	/**
	 * May throw JSONException, so an implementation can parse the response body inside this
	 * method.
	 */
	void callback(String url, final String returnObj, AjaxStatus status)
			throws JSONException;
	void error(String url, AjaxStatus status);
	void update(String url, String object, AjaxStatus status);
}
