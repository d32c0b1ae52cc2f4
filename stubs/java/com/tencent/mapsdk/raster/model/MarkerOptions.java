/* Stand-in for the Tencent raster map SDK's MarkerOptions: what a marker shows and where. */
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class MarkerOptions {
    private LatLng position;
    private View markerView;
    private BitmapDescriptor icon;
    private String title;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public MarkerOptions markerView(View markerView) { this.markerView = markerView; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public MarkerOptions title(String title) { this.title = title; return this; }

    public LatLng getPosition() { return position; }

    public View getMarkerView() { return markerView; }

    public BitmapDescriptor getIcon() { return icon; }

    public String getTitle() { return title; }
}
