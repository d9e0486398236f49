// Stand-in for the Baidu location SDK's client: hands on to Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        if (option.openGps) {
            request(LocationManager.GPS_PROVIDER);
        }
        request(LocationManager.NETWORK_PROVIDER);
    }

    public void stop() {
        started = false;
        manager.removeUpdates(systemListener);
    }

    private void request(String provider) {
        // No permission or no such provider: no fix from it, as with the SDK.
        try {
            // The interval goes to Android as the minimum time between updates, so a span under
            // 1000 ms still gives repeated fixes here, where the Baidu SDK takes it as a single
            // fix.
            manager.requestLocationUpdates(provider, option.scanSpan, 0, systemListener, Looper.getMainLooper());
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                deliver(last);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void deliver(Location location) {
        BDLocation bd = new BDLocation(location);
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(bd);
        }
    }
}
