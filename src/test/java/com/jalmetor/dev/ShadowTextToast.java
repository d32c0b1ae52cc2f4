/*
 * Replaces Toast.makeText for tests that register this shadow. Robolectric's shadow still builds
 * the toast, so its shadow keeps the text. The toast then gets a LinearLayout holding one TextView
 * with the same text, so getView returns a layout rather than null.
 */
package com.jalmetor.dev;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Toast.makeText as a device runs it for an app targeting API 28: the toast gets its text view, a LinearLayout
 * holding the text, which screens may add to (Robolectric's own shadow leaves the view null).
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout view = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setText(text);
        view.addView(message);
        toast.setView(view);
        return toast;
    }
}
