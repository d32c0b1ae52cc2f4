/* Stand-in for the Tencent raster map SDK's BitmapDescriptor: names a drawable resource. */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }

    public int getResourceId() { return resourceId; }
}
