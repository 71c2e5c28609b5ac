// Plain stand-in for the Baidu location SDK's LocationClient, written from this app's calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the device position given by system properties (bd09ll): baidu.location.latitude,
 * .longitude, .radius, .direction, .province, .city, .district, .addr; unset ones default to a
 * point in Beijing. Fixes reach the registered listeners on the main looper: one on start() and
 * on requestLocation(), then one every scan span while started.
 */
public class LocationClient {
    private static final String KEY = "baidu.location.";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = currentFix();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(fix);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    /** A fix now (replacing one already waiting), after which the scan span starts again. */
    public void requestLocation() {
        if (started) {
            handler.removeCallbacks(scan);
            handler.post(scan);
        }
    }

    private BDLocation currentFix() {
        boolean addr = option.needAddress;
        return new BDLocation(
                Double.parseDouble(System.getProperty(KEY + "latitude", "39.915119")),
                Double.parseDouble(System.getProperty(KEY + "longitude", "116.403963")),
                Float.parseFloat(System.getProperty(KEY + "radius", "30")),
                Float.parseFloat(System.getProperty(KEY + "direction", "0")),
                addr ? System.getProperty(KEY + "province", "北京市") : null,
                addr ? System.getProperty(KEY + "city", "北京市") : null,
                addr ? System.getProperty(KEY + "district", "东城区") : null,
                addr ? System.getProperty(KEY + "addr", "北京市东城区东长安街") : null);
    }
}
