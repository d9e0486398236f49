/*
 * Calls View.postOnAnimation, which needs API level 16.
 */
package com.alvatix.homestay.widget.photo;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
