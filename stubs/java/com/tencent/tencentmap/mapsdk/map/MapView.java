/*
 * Stand-in for the Tencent raster map SDK's MapView, a renderer: a plain view (no tiles) that draws its overlays and
 * places child views given with MapView.LayoutParams at their map point; a tap goes to the overlays.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public final GeoPoint point;
        public final int x, y, alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }

    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private final TencentMap map = new TencentMap(this);
    private final List<Overlay> overlays = new ArrayList<>();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }

    public TencentMap getMap() { return map; }

    public MapController getController() { return controller; }

    public Projection getProjection() { return projection; }

    public void addOverlay(Overlay overlay) {
        overlays.add(overlay);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay o : new ArrayList<>(overlays)) o.draw(canvas, this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Point p = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof LayoutParams)) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            projection.toPixels(lp.point, p);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int x = p.x + lp.x, y = p.y + lp.y;
            if ((lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) x -= w / 2;
            if ((lp.alignment & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) y -= h;
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint at = projection.fromPixels((int) event.getX(), (int) event.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) if (overlays.get(i).onTap(at, this)) break;
        }
        // Every touch is consumed and only ACTION_UP is acted on, so drags and pinches never pan
        // or zoom this view, unlike the SDK's MapView.
        return true;
    }
}
