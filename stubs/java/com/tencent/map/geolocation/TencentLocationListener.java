/* Stand-in for Tencent location's TencentLocationListener (a device, not rebuilt): receives fixes from TencentLocationManager on the main thread. */
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
