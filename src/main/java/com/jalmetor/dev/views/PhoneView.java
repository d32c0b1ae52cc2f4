/*
 * A phone-number EditText that rewrites its text into 3-4-4 digit groups after every edit and
 * passes the bare digits to the listener.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框: 输入时显示为 3-4-4 分段 (如 138-1234-5678), 每次变化通知监听者
 */
public class PhoneView extends EditText {

	public interface OnPhoneChangeListener {
		void onChange(String phone);
	}

	private OnPhoneChangeListener listener;
	private boolean formatting;

	public PhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_PHONE);
		// 13 characters fit 11 digits plus the two dashes.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The replace below fires this watcher again. The flag makes that nested call
				// return at once, so formatting and the listener run once per edit.
				if (formatting) {
					return;
				}
				String digits = s.toString().replaceAll("\\D", "");
				StringBuilder sb = new StringBuilder();
				// Non-digits are stripped and at most 11 digits are kept, with a dash before the
				// 4th and 8th digit, so 13812345678 becomes 138-1234-5678.
				for (int i = 0; i < digits.length() && i < 11; i++) {
					if (i == 3 || i == 7) {
						sb.append('-');
					}
					sb.append(digits.charAt(i));
				}
				if (!sb.toString().equals(s.toString())) {
					formatting = true;
					s.replace(0, s.length(), sb);
					formatting = false;
				}
				if (listener != null) {
					listener.onChange(digits);
				}
			}
		});
	}

	public void setTextListener(OnPhoneChangeListener listener) {
		this.listener = listener;
	}
}
