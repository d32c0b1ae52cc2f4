/*
 * Shows one wheel of strings from the array given to the constructor, with five rows visible. The
 * changing listener keeps selectedIndex in step with the wheel, and OK sends that index and its
 * string to the listener. Cancel or a tap on the shadow area only closes the dialog.
 */
package com.jalmetor.dev.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalmetor.dev.R;
import com.wheel.widget.OnWheelChangedListener;
import com.wheel.widget.WheelView;
import com.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 单个滚轮的字符串选择 (WheelSelectTwoDialogString 的单轮版); 确定时回报选中的位置和文字, 取消和阴影只关闭
 */
public class WheelSelectDialog extends Dialog {

	private String[] showList;
	/**
	 * Only updated when the wheel reports a change, so confirming without scrolling reports index
	 * 0 and the first string.
	 */
	private int selectedIndex;
	private SelectStrListener listener;
	/**
	 * Kept for building the wheel's adapter in onCreate.
	 */
	private Context context;

	public WheelSelectDialog(Context context, SelectStrListener listener, String[] showList) {
		super(context, R.style.alertdialog);
		this.context = context;
		this.listener = listener;
		this.showList = showList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_one_string);
		WheelView wheel = (WheelView) findViewById(R.id.wheel);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, showList));
		wheel.setVisibleItems(5);
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedIndex = newValue;
			}
		});
		findViewById(R.id.shadow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel's item index matches the array position because the adapter wraps the
				// array directly.
				listener.ChooseOneString(selectedIndex, showList[selectedIndex]);
				dismiss();
			}
		});
		findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public interface SelectStrListener {
		void ChooseOneString(int itemIndex, String itemStr);
	}
}
