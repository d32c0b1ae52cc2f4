/*
 * Map overlay that draws a translucent accuracy circle at the last position given through
 * setGeoCoords, with the marker bitmap centred on top. Nothing is drawn until a position is set.
 * Callers update the position and accuracy through the setters, and the map repaints by calling
 * draw.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Overlay;

/**
 * 我的位置图层: 在定位点画标记图片, 周围画出定位精度范围
 */
public class LocationOverlay extends Overlay {

	private final Bitmap marker;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GeoPoint geoPoint;
	private float accuracy;

	public LocationOverlay(Bitmap marker) {
		this.marker = marker;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setGeoCoords(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		if (geoPoint == null) {
			return;
		}
		Point p = mapView.getProjection().toPixels(geoPoint, null);
		// 精度(米)换成像素: 纬度方向 1 度约 111km
		Point edge = mapView.getProjection().toPixels(new GeoPoint(geoPoint.getLatitudeE6() + (int) (accuracy / 111000f * 1e6), geoPoint.getLongitudeE6()), null);
		paint.setColor(Color.argb(0x40, 0x3F, 0x8E, 0xFC));
		canvas.drawCircle(p.x, p.y, Math.abs(p.y - edge.y), paint);
		if (marker != null) {
			// Offsets by half the bitmap size so the centre of the image sits on the point.
			canvas.drawBitmap(marker, p.x - marker.getWidth() / 2f, p.y - marker.getHeight() / 2f, null);
		}
	}
}
