/*
 * Stand-in for the Tencent raster map SDK's Projection: a flat (equirectangular) mapping around the map's centre,
 * 256 pixels for the whole world at zoom 0, doubling with each zoom level.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

import com.tencent.mapsdk.raster.model.GeoPoint;

public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) { this.mapView = mapView; }

    /**
     * Degrees map linearly to pixels on both axes, so far from the centre, points land away from
     * where the SDK's Mercator map would draw them.
     */
    private double pixelsPerDegree() { return 256 * Math.pow(2, mapView.getController().getZoom()) / 360.0; }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) out = new Point();
        GeoPoint c = mapView.getController().getCenter();
        double k = pixelsPerDegree() / 1e6;
        out.x = (int) Math.round(mapView.getWidth() / 2.0 + (point.getLongitudeE6() - c.getLongitudeE6()) * k);
        out.y = (int) Math.round(mapView.getHeight() / 2.0 - (point.getLatitudeE6() - c.getLatitudeE6()) * k);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        GeoPoint c = mapView.getController().getCenter();
        double k = 1e6 / pixelsPerDegree();
        return new GeoPoint((int) Math.round(c.getLatitudeE6() - (y - mapView.getHeight() / 2.0) * k),
                (int) Math.round(c.getLongitudeE6() + (x - mapView.getWidth() / 2.0) * k));
    }
}
