/*
 * A horizontal row of dots, one per page. setPointCount rebuilds the children and
 * setSelectedPosition paints them, so it must follow each setPointCount, because new dots have no
 * background and draw nothing.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmetor.dev.utils.ScreenUtil;

/**
 * 轮播图下方的圆点指示器: 一页一个点, 当前页的点高亮
 */
public class IndicatorView extends LinearLayout {

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPointCount(Context context, int count) {
        removeAllViews();
        int size = ScreenUtil.dip2px(context, 6);
        for (int i = 0; i < count; i++) {
            View point = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            // Each dot is 6dp square with half that as margin on each side, which leaves a 6dp gap
            // between neighbours.
            params.setMargins(size / 2, 0, size / 2, 0);
            point.setLayoutParams(params);
            addView(point);
        }
    }

    public void setSelectedPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Only the matching index gets the first color, so a position outside 0..count-1
            // leaves every dot in the second color.
            dot.setColor(i == position ? Color.parseColor("#E50113") : Color.parseColor("#CCCCCC"));
            getChildAt(i).setBackground(dot);
        }
    }
}
