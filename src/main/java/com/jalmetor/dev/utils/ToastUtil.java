/*
 * Shows short or long toasts with the application context, so callers need no Activity; calls
 * should come from the main thread.
 */
package com.jalmetor.dev.utils;

import android.widget.Toast;

import com.jalmetor.dev.app.MyApplication;

/**
 * Toast提示
 */
public class ToastUtil {

    public static void showShortToast(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
