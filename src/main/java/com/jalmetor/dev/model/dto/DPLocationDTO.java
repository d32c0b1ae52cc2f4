/*
 * Parcelable business location with a name, an address and coordinates as doubles. The Parcel
 * constructor and writeToParcel share one field order: name, address, latitude, longitude. address
 * has no setter, so within this class only the Parcel constructor assigns it.
 */
package com.jalmetor.dev.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 大众点评商户位置
 */
public class DPLocationDTO implements Parcelable {

    private String name;
    private String address;
    private double latitude;
    private double longitude;

    public DPLocationDTO() {
    }

    /**
     * The order must match writeToParcel; swapping latitude and longitude in only one of them
     * would silently exchange the two values.
     */
    protected DPLocationDTO(Parcel in) {
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * Framework hook that rebuilds instances from a parcel. newArray gives an array of nulls.
     */
    public static final Creator<DPLocationDTO> CREATOR = new Creator<DPLocationDTO>() {
        @Override
        public DPLocationDTO createFromParcel(Parcel in) {
            return new DPLocationDTO(in);
        }

        @Override
        public DPLocationDTO[] newArray(int size) {
            return new DPLocationDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
