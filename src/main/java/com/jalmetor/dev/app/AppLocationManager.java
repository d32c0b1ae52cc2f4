/*
 * Tracks the device position and turns it into a readable address. getLocation takes the network
 * provider's last known fix, if there is one, and starts continuous network and GPS updates. Every
 * fix, the first or a later one, starts a toReLocation task that sends the coordinates to a
 * reverse-geocoding web service. When a reply parses, locationBean is replaced with the
 * coordinates, address, city and city code, and closeLocation stops the updates, so tracking ends
 * after the first resolved address. getLocationBean returns null until then.
 */
package com.jalmetor.dev.app;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalmetor.dev.model.LocationBean;
import com.jalmetor.dev.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置
 *
 */
public class AppLocationManager {

    private LocationManager locationManager;
    private String provider;
    /**
     * Static, so every instance shares it; a successful reply fills it only while it is still
     * null.
     */
    private static Location location;
    /**
     * Replaced as a whole on each successful reply, never changed in place.
     */
    private LocationBean locationBean;

    public LocationBean getLocationBean() {
        return locationBean;
    }


    public void getLocation(Context context) {
        // 获取位置管理服务
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.getProviders(true);
        provider = LocationManager.NETWORK_PROVIDER;
        // Returns null when the provider has no cached fix; the address then waits for the first
        // update.
        location = locationManager.getLastKnownLocation(provider);

        if (location != null) {
            new toReLocation().execute(location);
        }

        // 如果位置发生变化 重新启动监听
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Zero minimum time and distance means every change the provider reports is delivered;
            // network updates are requested only when that provider is enabled.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    0,
                    0, locationListener);// 监听坐标
        }


        // GPS updates are requested without checking whether GPS is enabled.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                0,
                0, locationListener);// 监听坐标

    }

    /**
     * Both fields are set to null, so calls after the first do nothing.
     */
    public void closeLocation(){
        if (locationManager != null) { // 关闭程序时将监听器移除
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
        if(locationListener!=null){
            locationListener = null;
        }
    }

    /**
     * Each new fix starts its own geocode task, so several requests can be in flight until one
     * succeeds and closes tracking.
     */
    LocationListener locationListener = new LocationListener() {

        // Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // Provider被enable时触发此函数，比如GPS被打开
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        public void onProviderDisabled(String provider) {

        }

        // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        public void onLocationChanged(Location locations) {
            // 根据经纬度查询当前位置
            new toReLocation().execute(locations);
        }
    };
    class toReLocation extends AsyncTask<Location, Void, String> {

        @Override
        protected String doInBackground(final Location... params) {
            // Query parameters: output=json, and location as "latitude,longitude"; for example
            // 31.2 and 121.5 become "31.2,121.5".
            RequestParams params1 = new RequestParams(); // 封装表格参数
            params1.addQueryStringParameter("output", "json");
            params1.addQueryStringParameter("location", params[0].getLatitude() + "," + params[0].getLongitude());

            HttpUtils httpUtil = new HttpUtils();
            // send is asynchronous, so doInBackground returns at once and the task's own result is
            // always null; the real result arrives in the callbacks below.
            httpUtil.send(HttpRequest.HttpMethod.POST, "http://api.map.baidu.com/geocoder", params1, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.e("postTalent", responseInfo.result);

                    try {
                        // Expects result.formatted_address, result.addressComponent.city and
                        // result.cityCode; a missing key throws JSONException, which leaves
                        // locationBean unchanged and tracking running.
                        JSONObject jsonObject = new JSONObject(responseInfo.result).getJSONObject("result");
                        String formatted_address = jsonObject.getString("formatted_address");
                        // getString returns the nested object as JSON text, which is parsed again
                        // here.
                        JSONObject jsonCity = new JSONObject(jsonObject.getString("addressComponent"));

                        String city = jsonCity.getString("city");
                        int cityCode = jsonObject.getInt("cityCode");
                        locationBean = new LocationBean();
                        if(location == null)
                            location = params[0];
                        locationBean.setLatitude(Double.toString(params[0].getLatitude()));
                        locationBean.setLongitude(Double.toString(params[0].getLongitude()));
                        locationBean.setLocation(formatted_address);
                        locationBean.setCity(city);
                        locationBean.setCityCode(cityCode);
                        // Stops all updates once an address has resolved; the next call to
                        // getLocation starts again.
                        closeLocation();//关闭定位函数

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failure is only logged; the next fix sends a new request.
                    LogUtil.e("postTalent", error.toString());
                }
            });
            return null;
        }
    }
}
