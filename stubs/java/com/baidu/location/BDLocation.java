/* Stand-in for Baidu location's BDLocation (a device fix; see LocationClient): coordinates and city. */
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getCity() { return city; }
}
