/*
 * Single-method callback that hands a MessageModel to the implementer through invoke.
 */
package com.alvatix.homestay.listener;

import com.alvatix.homestay.models.MessageModel;

public interface CoreEngineMsgCallback {
	void invoke(MessageModel msgData);
}
