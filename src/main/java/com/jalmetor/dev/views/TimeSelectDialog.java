/*
 * Shows a date picker in a bottom dialog. On confirm it passes the picked date to the listener as
 * a zero-padded year-month-day string; the other button just closes it.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.jalmetor.dev.R;

import java.util.Locale;

/**
 * 日期选择框: 确定后回调 "yyyy-MM-dd"
 */
public class TimeSelectDialog extends UpPopBottomDialog implements View.OnClickListener {

	public interface CallBackListener {
		void CallBackOfTimeString(String time);
	}

	private final CallBackListener listener;
	private DatePicker datePicker;

	public TimeSelectDialog(Context context, CallBackListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time_select);
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		findViewById(R.id.dialog_confirm).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_confirm) {
			// DatePicker months are zero-based, hence the +1. The fixed locale keeps the digits
			// ASCII, so month index 0 becomes 01.
			listener.CallBackOfTimeString(String.format(Locale.CHINA, "%04d-%02d-%02d",
					datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
		}
		// Runs after either button, so the dialog closes whether or not a date was sent.
		dismiss();
	}
}
