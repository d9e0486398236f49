/*
 * Names a message by a type string plus an optional int code, with NONE (-1) meaning no code.
 */
package com.alvatix.homestay.models;

public class MessageType {
	public static int NONE = -1;
	public  String type;// 种类
	public int code = NONE;// 号码
	/**
	 * Set only by the one-argument constructor, so getMsg returns null for objects built with
	 * (code, type).
	 */
	private String mMsg;

	public String getMsg() {
		return mMsg;
	}

	@Override
	public String toString() {
		// Example: type "login" with code 3 gives login_3; the one-argument constructor leaves
		// code at NONE, so only the type is printed.
		return code == NONE ? type : type + "_" + code;
	}

	public MessageType(String type) {
		this.type = type;
		this.mMsg = type;
	}

	public MessageType(int code, String type) {
		this.code = code;
		this.type = type;
	}

}
