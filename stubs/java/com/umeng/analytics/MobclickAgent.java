/* Stand-in for Umeng analytics (not rebuilt): records nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * The empty body drops the event, whereas Umeng's agent counts it in the app's event
     * statistics.
     */
    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
