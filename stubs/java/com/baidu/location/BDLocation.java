// Stand-in for the Baidu location SDK's fix: wraps an Android Location (WGS84 degrees).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    public static final int TypeServerError = 167;
    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public int getLocType() {
        return 61; // a fix handed on from Android is a located one, never TypeServerError
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
