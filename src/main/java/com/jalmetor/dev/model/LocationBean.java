/*
 * Mutable location result holding coordinates, place name, city and district. Latitude and
 * longitude are kept as text, while cityCode is an int.
 */
package com.jalmetor.dev.model;

/**
 * 定位得到的位置
 */
public class LocationBean {

    /**
     * Coordinates are strings, so any math or distance work needs Double.parseDouble first; for
     * example, "31.23" becomes 31.23.
     */
    private String latitude;
    private String longitude;
    //详细地址
    private String location;
    private String name;
    private String city;
    /**
     * An int, so it reads 0 when never set, and any leading zeros in a code are lost.
     */
    private int cityCode;
    private String district;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
