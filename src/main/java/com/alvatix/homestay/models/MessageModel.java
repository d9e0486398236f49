package com.alvatix.homestay.models;

import android.os.Bundle;

/**
 * Engine-level message: a type name plus a Bundle payload.
 */
public class MessageModel {
    public String type;
    public Bundle body;

    public MessageModel(String type, Bundle body) {
        this.type = type;
        this.body = body;
    }
}
