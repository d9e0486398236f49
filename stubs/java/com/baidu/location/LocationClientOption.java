// Stand-in for the Baidu location SDK's options: update interval and whether GPS is used.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan = 1000;
    boolean openGps;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
