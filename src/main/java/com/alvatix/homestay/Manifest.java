/*
 * Holds the app's custom push message permission name as a constant.
 */
package com.alvatix.homestay;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.alvatix.homestay.permission.JPUSH_MESSAGE";
    }
}
