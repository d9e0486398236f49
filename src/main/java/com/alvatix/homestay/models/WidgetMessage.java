/*
 * Message passed to widgets: a MessageType, a Bundle payload, an untyped target and an optional
 * NormalCallback. The second constructor chains to the first and then adds the callback.
 */
package com.alvatix.homestay.models;

import android.os.Bundle;

import com.alvatix.homestay.listener.NormalCallback;
import com.pbq.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class WidgetMessage {
    public MessageType type;
    public Bundle data;
    public Object target;
    public NormalCallback callback;
    /**
     * These static fields are shared by every instance across the process, so any writer changes
     * what all readers see; they start empty, not null.
     */
    public static ArrayList<ImageItem> selImageList = new ArrayList<>();
    public static String starid = "";
    public static String starName = "";
    public static String starImg = "";
    public static String sourceType = "";
    public WidgetMessage( MessageType type, Bundle body) {
        this.type = type;
        this.data = body;

    }

    public WidgetMessage(MessageType type, Bundle body,
                         NormalCallback callback) {
        this(type,body);
        this.callback=callback;
    }
}
