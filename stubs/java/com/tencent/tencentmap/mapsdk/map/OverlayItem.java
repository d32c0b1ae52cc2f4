/* Stand-in for the Tencent raster map SDK's OverlayItem: a point with a title and a snippet. */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.GeoPoint;

public class OverlayItem {
    private final GeoPoint point;
    private final String title, snippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() { return point; }

    public String getTitle() { return title; }

    public String getSnippet() { return snippet; }
}
