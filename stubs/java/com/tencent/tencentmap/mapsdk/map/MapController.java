/* Stand-in for the Tencent raster map SDK's MapController: keeps the zoom and the centre; moves at once. */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.GeoPoint;

public class MapController {
    private final MapView mapView;
    private int zoom = 10;
    private GeoPoint center = new GeoPoint(0, 0);

    MapController(MapView mapView) { this.mapView = mapView; }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        mapView.requestLayout();
        mapView.invalidate();
    }

    public int getZoom() { return zoom; }

    public void animateTo(GeoPoint point) {
        center = point;
        mapView.requestLayout();
        mapView.invalidate();
    }

    public GeoPoint getCenter() { return center; }
}
