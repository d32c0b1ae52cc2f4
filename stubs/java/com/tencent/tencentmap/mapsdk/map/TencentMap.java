/*
 * Stand-in for the Tencent raster map SDK's TencentMap: each added marker is shown on the map view as its view (or its
 * icon); tapping it shows the view the InfoWindowAdapter gives for it above the marker.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap implements Marker.Host {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        void onInfoWindowDettached(Marker marker, View view);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindowAdapter adapter;
    private Marker shown;
    private View window;

    TencentMap(MapView mapView) { this.mapView = mapView; }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { this.adapter = adapter; }

    public Marker addMarker(MarkerOptions options) {
        View view = options.getMarkerView();
        if (view == null) {
            ImageView icon = new ImageView(mapView.getContext());
            if (options.getIcon() != null) icon.setImageResource(options.getIcon().getResourceId());
            view = icon;
        }
        Marker marker = new Marker(options, view, this);
        markers.add(marker);
        mapView.addView(view, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                of(options.getPosition()), 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    @Override
    public void showInfoWindow(Marker marker) {
        if (adapter == null) return;
        View view = adapter.getInfoWindow(marker);
        if (view == null) return;
        hideInfoWindow(shown);
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        int above = -Math.max(marker.getMarkerView().getHeight(), 1);
        mapView.addView(view, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                of(marker.getPosition()), 0, above, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        shown = marker;
        window = view;
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker == null || marker != shown) return;
        mapView.removeView(window);
        View view = window;
        shown = null;
        window = null;
        if (adapter != null) adapter.onInfoWindowDettached(marker, view);
    }

    private static GeoPoint of(LatLng p) {
        return new GeoPoint((int) (p.getLatitude() * 1e6), (int) (p.getLongitude() * 1e6));
    }
}
