/* Replacement for the android-wheel library (com.wheel.widget, not served): told when a wheel's current item changes. */
package com.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
