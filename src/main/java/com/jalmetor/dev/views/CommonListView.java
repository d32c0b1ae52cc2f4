/*
 * ListView that measures to the full height of all its rows, leaving the scrolling to a
 * surrounding ScrollView.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的列表: 展开显示全部行
 */
public class CommonListView extends ListView {

	public CommonListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the same huge AT_MOST height; the shift keeps the size out of MeasureSpec's mode
		// bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
