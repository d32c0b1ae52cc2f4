/*
 * Callbacks for one LocationService request: a location with a city, or an error.
 */
package com.jalmetor.dev.services;

public interface MKLocationListener {
    //当获取到设备位置时回调
    void onReceiveLocation(MKLocation location);

    //当获取不到设备位置时回调
    void onError();
}
