/*
 * The constructor stacks two labelled DatePickers in a vertical layout. Pressing the positive
 * button reads both pickers and passes the two dates to the listener in one call. Months follow
 * DatePicker's zero-based numbering, and nothing checks that the end date comes after the start.
 */
package com.jalmetor.dev.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 起止日期选择框: 上面选开始日期, 下面选结束日期, 确定后一起回调; isDayVisible 为 false 时只选年月
 */
public class DoubleDatePicker extends AlertDialog implements DialogInterface.OnClickListener {

	/**
	 * Receives each picker with its year, zero-based month and day.
	 */
	public interface OnDateSetListener {
		void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
				DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
	}

	private final DatePicker startPicker;
	private final DatePicker endPicker;
	private final OnDateSetListener listener;

	public DoubleDatePicker(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear,
			int dayOfMonth, boolean isDayVisible) {
		super(context, theme);
		this.listener = listener;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Both pickers start from the same caller-given year, month and day.
		startPicker = picker(context, layout, "开始时间", year, monthOfYear, dayOfMonth, isDayVisible);
		endPicker = picker(context, layout, "结束时间", year, monthOfYear, dayOfMonth, isDayVisible);
		setView(layout);
		setButton(BUTTON_POSITIVE, "确定", this);
		// A null listener on the negative button means it only closes the dialog.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	private static DatePicker picker(Context context, LinearLayout layout, String label, int year, int month, int day,
			boolean isDayVisible) {
		TextView title = new TextView(context);
		title.setText(label);
		// The padding values are raw pixels, not dp.
		title.setPadding(24, 16, 24, 0);
		layout.addView(title);
		DatePicker picker = new DatePicker(context);
		// Hides the calendar view so only the year, month and day spinners show.
		picker.setCalendarViewShown(false);
		// No change listener is set, so values are read only on confirm.
		picker.init(year, month, day, null);
		if (!isDayVisible) {
			// The day spinner is found by the platform's internal id named day; if that lookup
			// finds nothing, the days stay visible.
			View dayView = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
			if (dayView != null) {
				dayView.setVisibility(View.GONE);
			}
		}
		layout.addView(picker);
		return picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button reaches the listener, and a null listener makes confirm just
		// close the dialog.
		if (which == BUTTON_POSITIVE && listener != null) {
			// Clearing focus commits any value still being typed into a spinner before it is read.
			startPicker.clearFocus();
			endPicker.clearFocus();
			listener.onDateSet(startPicker, startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
					endPicker, endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
		}
	}
}
