/* Stand-in for the Tencent raster map SDK's MapActivity: a plain Activity (the map view needs no life-cycle calls). */
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
