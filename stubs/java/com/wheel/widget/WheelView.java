/*
 * Replacement for the android-wheel library (com.wheel.widget, not served): a scroll wheel of an adapter's items,
 * built on the platform's NumberPicker; changing the current item, by scrolling or setCurrentItem, tells the
 * changing listeners.
 */
package com.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> listeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                changed(oldVal, newVal);
            }
        });
    }

    /**
     * setValue clamps an index outside the items to the nearest end (7 on five items gives 4),
     * while android-wheel's setCurrentItem ignores an out-of-range index on a wheel that is not
     * cyclic.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        String[] texts = new String[adapter.getItemsCount()];
        for (int i = 0; i < texts.length; i++) texts[i] = adapter.getItemText(i).toString();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    /** The platform picker always shows three rows. */
    public void setVisibleItems(int count) {
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        setValue(index);
        if (getValue() != old) changed(old, getValue());
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    private void changed(int oldValue, int newValue) {
        for (OnWheelChangedListener l : listeners) l.onChanged(this, oldValue, newValue);
    }
}
