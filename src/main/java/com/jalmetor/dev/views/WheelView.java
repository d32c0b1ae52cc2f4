/*
 * A vertical ScrollView of fixed-height text rows. It pads the list with offset blank rows above
 * and below, so the selected row sits in the middle of a window of 2 × offset + 1 rows. Scrolling
 * maps the scroll position to a row, and select() recolours the rows and notifies the listener.
 * Lifting the finger snaps the view to that row.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: 上下各留 offset 个空行, 中间一行为选中项. 选中序号含上方的空行
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private static final int ITEM_HEIGHT_DP = 40;

	private final LinearLayout container;
	private final List<String> items = new ArrayList<String>();
	/**
	 * Must be set before setItems, which pads with this many blanks; changing it later leaves the
	 * rows built with the old value.
	 */
	private int offset = 1;
	/**
	 * Starts at -1 so the first select call always goes through and fires the listener.
	 */
	private int selectedIndex = -1;
	private OnWheelViewListener listener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		int itemHeight = itemHeight();
		container.removeAllViews();
		for (String item : items) {
			TextView textView = new TextView(getContext());
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textView.setText(item);
			container.addView(textView);
		}
		// The view's layout params must already exist, as for a view inflated from XML. With
		// offset 1 the wheel is 3 rows tall.
		getLayoutParams().height = itemHeight * (offset * 2 + 1);
		// Selects the first real item, which sits right after the leading blanks.
		select(offset);
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	private int itemHeight() {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP, getResources().getDisplayMetrics());
	}

	private void select(int index) {
		// Repeated scroll events for the same row do nothing, so the listener fires only when the
		// row changes.
		if (index == selectedIndex) {
			return;
		}
		selectedIndex = index;
		for (int i = 0; i < container.getChildCount(); i++) {
			((TextView) container.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#E53935") : Color.parseColor("#999999"));
		}
		if (listener != null) {
			listener.onSelected(index, items.get(index));
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int count = items.size() - offset * 2;
		if (count > 0) {
			// Each row height scrolled moves one item. With 40px rows, offset 1 and three items, t
			// = 85 rounds to 2 and selects row 3, the third item. The result is clamped to the
			// real items.
			select(offset + Math.max(0, Math.min(count - 1, Math.round((float) t / itemHeight()))));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// On release the view snaps to the top of the selected row; for row 3 with offset 1
			// and 40px rows that is 80.
			smoothScrollTo(0, (selectedIndex - offset) * itemHeight());
		}
		return handled;
	}
}
