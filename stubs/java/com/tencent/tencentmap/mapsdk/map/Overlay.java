/* Stand-in for the Tencent raster map SDK's Overlay: something the map view draws over itself and offers taps to. */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;

import com.tencent.mapsdk.raster.model.GeoPoint;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView) {
    }

    /** A tap on the map at this point; true when the overlay took it. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
