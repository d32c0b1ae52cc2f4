/*
 * Builds a filled rectangle drawable with equal rounded corners in code, as a background a view
 * can use without an XML shape.
 */
package com.jalmetor.dev.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码里生成的背景形状
 */
public class ShapeDrawableUtil {

    /**
     * 圆角矩形色块
     *
     * @param radius 圆角半径 (像素)
     * @param color  填充颜色
     */
    public static GradientDrawable RoundCornerShapeDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is in pixels and applies to all four corners; each call makes a new drawable,
        // so callers never share its state.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
