package com.jalmetor.dev.services;

/** 一次定位结果：城市和经纬度 */
public class MKLocation {
    private String city;
    private String latitude;
    private String longitude;

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getLatitude() { return latitude; }

    public void setLatitude(String latitude) { this.latitude = latitude; }

    public String getLongitude() { return longitude; }

    public void setLongitude(String longitude) { this.longitude = longitude; }
}
