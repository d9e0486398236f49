/*
 * Callback through which an implementer receives a Bundle of arguments.
 */
package com.alvatix.homestay.listener;

import android.os.Bundle;

public interface PluginFragmentCallback {
	void setArguments(Bundle arguments);

}
