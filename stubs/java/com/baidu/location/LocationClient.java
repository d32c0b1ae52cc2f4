/*
 * Stand-in for Baidu location's LocationClient (a device, not rebuilt): requestLocation() posts one configured fix to the
 * registered listeners on the main thread. The fix comes from the system properties location.latitude, location.longitude
 * and location.city (the same ones as the Tencent location stand-in; default 深圳市).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) { }

    public void setLocOption(LocationClientOption option) { }

    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }

    public void unRegisterLocationListener(BDLocationListener listener) { listeners.remove(listener); }

    public boolean isStarted() { return started; }

    /**
     * This only sets the flag, so no fix arrives before requestLocation, whereas the Baidu client
     * begins locating on start.
     */
    public void start() { started = true; }

    public void stop() { started = false; }

    public int requestLocation() {
        if (!started) return 6;
        BDLocation fix = new BDLocation(Double.parseDouble(System.getProperty("location.latitude", "22.5431")),
                Double.parseDouble(System.getProperty("location.longitude", "114.0579")),
                System.getProperty("location.city", "深圳市"));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
        });
        return 0;
    }
}
