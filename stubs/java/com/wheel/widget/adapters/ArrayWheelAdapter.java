/* Replacement for the android-wheel library (com.wheel.widget, not served): the items of a wheel from an array. */
package com.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        // An index outside the array throws here, while android-wheel's ArrayWheelAdapter returns
        // null for it.
        return String.valueOf(items[index]);
    }
}
