/*
 * Stand-in for the Tencent raster map SDK's Marker: the map stand-in shows it as a view; tapping that view shows the
 * info window the map's InfoWindowAdapter gives for it.
 */
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class Marker {

    /** What the map does when a marker's info window is shown or hidden. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);
    }

    private final MarkerOptions options;
    private final View view;
    private final Host host;

    public Marker(MarkerOptions options, View view, Host host) {
        this.options = options;
        this.view = view;
        this.host = host;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoWindow();
            }
        });
    }

    public LatLng getPosition() { return options.getPosition(); }

    public String getTitle() { return options.getTitle(); }

    /** The view the map shows for this marker. */
    public View getMarkerView() { return view; }

    public void showInfoWindow() { host.showInfoWindow(this); }

    public void hideInfoWindow() { host.hideInfoWindow(this); }
}
