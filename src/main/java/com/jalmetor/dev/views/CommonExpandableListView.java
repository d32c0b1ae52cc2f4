/*
 * Expandable list for use inside a scrolling page; it measures to the full height of its rows, so
 * it never scrolls itself.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 放在可滚动的页面里的可展开列表: 展开后显示全部行, 自身不滚动
 */
public class CommonExpandableListView extends ExpandableListView {

	public CommonExpandableListView(Context context) {
		super(context);
	}

	public CommonExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes the list measure every row; shifting right by two keeps
		// the size clear of the two high bits MeasureSpec uses for the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
