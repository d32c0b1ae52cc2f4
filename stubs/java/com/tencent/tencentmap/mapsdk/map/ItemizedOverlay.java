/* Stand-in for the Tencent raster map SDK's ItemizedOverlay: draws one marker drawable per item; a tap on one calls onTap(index). */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.mapsdk.raster.model.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable marker;
    private final List<Item> items = new ArrayList<>();
    private Item focus;

    public ItemizedOverlay(Drawable marker) { this.marker = marker; }

    /** Sets the drawable's bounds so that its bottom centre is the item's point. */
    protected static Drawable boundCenterBottom(Drawable d) {
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        d.setBounds(-w / 2, -h, w - w / 2, 0);
        return d;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items from createItem once size() is known. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) items.add(createItem(i));
    }

    public void setFocus(Item item) { focus = item; }

    public Item getFocus() { return focus; }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        Point p = new Point();
        for (Item item : items) {
            mapView.getProjection().toPixels(item.getPoint(), p);
            canvas.save();
            canvas.translate(p.x, p.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Point tap = mapView.getProjection().toPixels(point, null), p = new Point();
        for (int i = 0; i < items.size(); i++) {
            mapView.getProjection().toPixels(items.get(i).getPoint(), p);
            Rect r = new Rect(marker.getBounds());
            r.offset(p.x, p.y);
            if (r.contains(tap.x, tap.y)) return onTap(i);
        }
        onEmptyTap(point);
        return false;
    }

    protected boolean onTap(int index) { return false; }

    public void onEmptyTap(GeoPoint point) {
    }
}
