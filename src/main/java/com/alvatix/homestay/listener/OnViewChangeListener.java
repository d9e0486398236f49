/*
 * Listener told of a view change, identified only by an int.
 */
package com.alvatix.homestay.listener;

public interface OnViewChangeListener {
	void OnViewChange(int view);

}
