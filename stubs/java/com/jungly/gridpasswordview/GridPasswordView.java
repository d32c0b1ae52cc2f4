/* Replacement for the gridpasswordview library (com.jungly:gridpasswordview, not served): a 6-digit code input that reports each change and the full length. */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * This stub is one plain EditText limited to six digits and shown as typed, not the library's grid
 * of separate cells.
 */
public class GridPasswordView extends EditText {

    private static final int PASSWORD_LENGTH = 6;

    public interface OnPasswordChangedListener {
        void onChanged(String psw);

        void onMaxLength(String psw);
    }

    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                listener.onChanged(s.toString());
                if (s.length() == PASSWORD_LENGTH) listener.onMaxLength(s.toString());
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }
}
