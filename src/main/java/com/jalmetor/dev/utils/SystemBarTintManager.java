/*
 * Colours the status and navigation bars of one activity's window. The enable flags must be set
 * before setTintColor, which paints only the bars enabled at that moment.
 */
package com.jalmetor.dev.utils;

import android.app.Activity;
import android.view.Window;

/**
 * 给透明的系统状态栏和导航栏着色
 */
public class SystemBarTintManager {

    private final Window window;
    private boolean statusBar;
    private boolean navigationBar;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBar = enabled;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBar = enabled;
    }

    public void setTintColor(int color) {
        // Both flags start false, so nothing is coloured unless a bar was enabled first.
        if (statusBar) {
            window.setStatusBarColor(color);
        }
        if (navigationBar) {
            window.setNavigationBarColor(color);
        }
    }
}
