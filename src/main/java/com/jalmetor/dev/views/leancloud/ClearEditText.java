/*
 * An EditText that takes its right compound drawable from the layout as a clear icon. The icon is
 * hidden while the field is empty and shown once text is typed. An ACTION_UP touch over the right
 * padding area empties the field while the icon is shown.
 */
package com.jalmetor.dev.views.leancloud;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: 有内容时右侧显示清除图标, 点它清空
 */
public class ClearEditText extends EditText {

    private final Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before hiding it, so the icon must be set as the right drawable in the layout;
        // without one, clear is null and no icon ever appears.
        clear = getCompoundDrawables()[2];
        showClear(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText("") from the touch handler, which hides
                // the icon again.
                showClear(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClear(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
