/*
 * Converts between dp and pixels using the display density, and reports screen width and height
 * from display metrics.
 */
package com.jalmetor.dev.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

    /** 屏幕宽度(像素) */
    public static int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel; at density 1.5,
        // 5 dp gives 7.5 + 0.5 = 8 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding; 8 px at density 1.5 gives 5.33 + 0.5,
        // truncated to 5 dp.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽度(像素) */
    public static int getWindowWidth(Context context) {
        // Read from the context's resources on every call, unlike SCREEN_WIDTH, which is computed
        // once when the class loads.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度(像素) */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
