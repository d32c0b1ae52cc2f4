/*
 * Stand-in for Tencent location's TencentLocationManager (a device, not rebuilt): each request delivers one configured fix on
 * the main thread. The fix comes from system properties location.latitude, location.longitude, location.accuracy (m),
 * location.nation, location.province, location.city, location.district, location.streetNo and location.address, read at
 * request time; the defaults are a place in 深圳市福田区.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class TencentLocationManager {

    private static final TencentLocationManager INSTANCE = new TencentLocationManager();

    private final Set<TencentLocationListener> listeners = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    private TencentLocationManager() {
    }

    public static TencentLocationManager getInstance(Context context) {
        return INSTANCE;
    }

    /** The configured fix is taken to be in whatever coordinate system the app asks for, so nothing changes here. */
    public void setCoordinateType(int coordinateType) {
    }

    /** Registers the listener and posts one fix to it on the main thread (dropped if removeUpdates comes first); returns 0. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        TencentLocation fix = new Fix(request.requestLevel > 0);
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "");
        });
        // The result is always 0, meaning success; the SDK returns other codes, for instance when
        // the device or manifest setup keeps it from locating.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    /** The configured location; place names are empty when the request level asked for coordinates only. */
    private static final class Fix implements TencentLocation {
        private final double latitude = Double.parseDouble(System.getProperty("location.latitude", "22.5431"));
        private final double longitude = Double.parseDouble(System.getProperty("location.longitude", "114.0579"));
        private final float accuracy = Float.parseFloat(System.getProperty("location.accuracy", "30"));
        private final String nation, province, city, district, streetNo, address;

        Fix(boolean names) {
            nation = names ? System.getProperty("location.nation", "中国") : "";
            province = names ? System.getProperty("location.province", "广东省") : "";
            city = names ? System.getProperty("location.city", "深圳市") : "";
            district = names ? System.getProperty("location.district", "福田区") : "";
            streetNo = names ? System.getProperty("location.streetNo", "福华三路") : "";
            address = names ? System.getProperty("location.address", province + city + district + streetNo) : "";
        }

        @Override public double getLatitude() { return latitude; }
        @Override public double getLongitude() { return longitude; }
        @Override public float getAccuracy() { return accuracy; }
        @Override public String getAddress() { return address; }
        @Override public String getNation() { return nation; }
        @Override public String getProvince() { return province; }
        @Override public String getCity() { return city; }
        @Override public String getDistrict() { return district; }
        @Override public String getStreetNo() { return streetNo; }
    }
}
