/*
 * Wraps the Baidu location SDK in a lazily created singleton that makes one location fix per
 * request and hands the result to an MKLocationListener. getInstance builds the LocationClient
 * once with shared default options. requestLocation registers a fresh listener and starts the
 * client only when it is not already running. The inner listener converts the SDK result, reports
 * either success or an error, then unregisters itself and stops the client, so the next request
 * can start.
 */
package com.jalmetor.dev.services;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalmetor.dev.utils.Tool;

/**
 * 百度地图service类
 */
public class LocationService {

    /**
     * Set once by getInstance; requestLocation and the inner listener both reach the client
     * through this static field rather than through this.
     */
    private static LocationService mInstance;
    /**
     * Built on first use by getDefaultLocationClientOption and then reused.
     */
    private static LocationClientOption mOption;
    private LocationClient client = null;

    /**
     * Only the first call uses its Context, to build the client; later calls return the existing
     * instance and ignore the argument. The method is synchronized, so two first calls cannot
     * build two clients.
     */
    public static synchronized LocationService getInstance(Context locationContext) {
        if (mInstance == null) {
            mInstance = new LocationService();
            mInstance.client = new LocationClient(locationContext);
            mInstance.client.setLocOption(getDefaultLocationClientOption());
        }
        return mInstance;
    }

    /**
     * Relies on mInstance having been set by getInstance. If the client is already started, the
     * call does nothing and the given listener is never called back, so at most one request runs
     * at a time.
     */
    public void requestLocation(MKLocationListener listener) {
        if (!mInstance.client.isStarted()) {
            mInstance.client.registerLocationListener(new LocationService.LocationListener(listener));   //注册监听函数
            mInstance.client.start();
            mInstance.client.requestLocation();
        }
    }

    /**
     * Requests high accuracy, bd09ll coordinates, address data including the city, and a scan span
     * of 0, which the SDK notes below describe as a single fix rather than periodic updates.
     */
    private static LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            //可选，设置定位模式，默认高精度,LocationMode.Hight_Accuracy：高精度;
            //LocationMode. Battery_Saving：低功耗;
            //LocationMode. Device_Sensors：仅使用设备;
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //可选，设置返回经纬度坐标类型，默认gcj02: gcj02：国测局坐标; bd09ll：百度经纬度坐标; bd09：百度墨卡托坐标;
            //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标;
            mOption.setCoorType("bd09ll");
            //可选，设置发起定位请求的间隔，int类型，单位ms;
            //如果设置为0，则代表单次定位，即仅定位一次，默认为0;
            //如果设置非0，需设置1000ms以上才有效;
            mOption.setScanSpan(0);
            //可选，是否需要地址信息，默认为不需要，即参数为false
            mOption.setIsNeedAddress(true);
            //可选，设置是否需要设备方向结果
            mOption.setNeedDeviceDirect(false);
            //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false;
            mOption.setLocationNotify(false);
            //可选，定位SDK内部是一个service，并放到了独立进程;
            // 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
            mOption.setIgnoreKillProcess(true);
            //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”;
            mOption.setIsNeedLocationDescribe(false);
            //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里获取
            mOption.setIsNeedLocationPoiList(false);
            //可选，默认false，设置是否收集CRASH信息，默认收集
            mOption.SetIgnoreCacheException(false);
        }
        return mOption;
    }

    private class LocationListener implements BDLocationListener {

        private MKLocationListener mkLocationListener;

        public LocationListener(MKLocationListener mkLocationListener) {
            this.mkLocationListener = mkLocationListener;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A result without a city, as judged by Tool.isEmpty, goes to onError, so
            // onReceiveLocation only ever gets a location with a city set.
            if (!Tool.isEmpty(bdLocation.getCity())) {
                MKLocation location = new MKLocation();
                // The text 4.9E-324 is what String.valueOf prints for Double.MIN_VALUE; when the
                // latitude prints as that text, neither the latitude nor the longitude is set on
                // the MKLocation.
                if (!"4.9E-324".equals(String.valueOf(bdLocation.getLatitude()))) {
                    location.setLatitude(String.valueOf(bdLocation.getLatitude()));
                }
                if (!"4.9E-324".equals(String.valueOf(bdLocation.getLatitude()))) {
                    location.setLongitude(String.valueOf(bdLocation.getLongitude()));
                }
                location.setCity(bdLocation.getCity());

                mkLocationListener.onReceiveLocation(location);
            } else {
                mkLocationListener.onError();
            }
            // Runs after either callback: unregistering and stopping leave the client idle, so the
            // isStarted check in requestLocation lets the next request through.
            mInstance.client.unRegisterLocationListener(this);
            mInstance.client.stop();
        }
    }

}
