/*
 * Callback through which an implementer receives an Intent via setIntentDate.
 */
package com.alvatix.homestay.listener;

import android.content.Intent;

public interface PluginRunCallback {
	public void setIntentDate(Intent intent);

}
