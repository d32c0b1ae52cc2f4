/*
 * Builds and shows a date or date-and-time AlertDialog whose pickers start from the time parsed in
 * the constructor, and writes the chosen value into the given TextView on confirm. The Calendar is
 * set only in the constructor, so every dialog from one instance starts at the same value,
 * whatever was picked before.
 */
package com.jalmetor.dev.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期(时间)选择框: 从 initDateTime("yyyy-MM-dd HH:mm", 无法解析时取当前时间)开始,
 * 确定后把 "yyyy-MM-dd"(日期) 或 "yyyy-MM-dd HH:mm"(日期时间) 写进传入的 TextView
 */
public class MyDateTimePicker {

	private final Activity activity;
	private final Calendar calendar = Calendar.getInstance();

	public MyDateTimePicker(Activity activity, String initDateTime) {
		this.activity = activity;
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(initDateTime));
		} catch (ParseException e) {
			// 保持当前时间
		}
		// A parse that succeeds with a year before 1900 is also replaced by the current time.
		if (calendar.get(Calendar.YEAR) < 1900) {
			calendar.setTimeInMillis(System.currentTimeMillis());
		}
	}

	public AlertDialog datePicKDialog(TextView inputDate) {
		return show(inputDate, false);
	}

	public AlertDialog dateTimePicKDialog(TextView inputDate) {
		return show(inputDate, true);
	}

	private AlertDialog show(final TextView inputDate, final boolean withTime) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		layout.addView(datePicker);
		// The time picker is always built, but it is only added, and read, when withTime is set.
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		if (withTime) {
			layout.addView(timePicker);
		}
		return new AlertDialog.Builder(activity)
				.setTitle(withTime ? "选择日期时间" : "选择日期")
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker months are zero-based, hence the +1. The fields are
						// zero-padded, so month index 0 becomes 01.
						String date = String.format(Locale.CHINA, "%04d-%02d-%02d",
								datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
						if (withTime) {
							// Hour and minute come from the 24-hour picker, so hour 9 and minute 5
							// give " 09:05".
							date += String.format(Locale.CHINA, " %02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						}
						inputDate.setText(date);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
