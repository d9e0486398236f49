/*
 * Adapter for AjaxResultCallback whose three methods all have empty bodies, so a subclass
 * overrides only the ones it needs and the rest ignore the call.
 */
package com.alvatix.homestay.listener;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;

public class ResultCallback implements AjaxResultCallback {

	@Override
	public void callback(String url, String object, AjaxStatus status)
			throws JSONException {
	}

	@Override
	public void error(String url, AjaxStatus ajaxStatus) {
	}

	@Override
	public void update(String url, String object, AjaxStatus status) {

	}

}
