/* Stand-in for Tencent location's TencentLocation (a device, not rebuilt): one location fix as TencentLocationManager delivers it. */
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    /** Radius in metres. */
    float getAccuracy();

    String getAddress();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getStreetNo();
}
