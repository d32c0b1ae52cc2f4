/*
 * A vertical LinearLayout that wraps a list or grid and checks drags before its children see them.
 * A downward drag past the touch slop with the list at its top fires the header listener. An
 * upward drag with the list at its bottom fires the footer listener, but only if setResultSize
 * reported a full page. One shared refreshing flag blocks both until the matching complete method
 * is called, so only one request runs at a time.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新, 上拉加载更多: 包住一个列表或网格, 在顶部下拉时通知刷新, 在底部上拉时通知加载下一页.
 * 最近一页不满一页(10条)时不再加载.
 */
public class LoadAndRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(LoadAndRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(LoadAndRefreshView view);
	}

	private static final int PAGE_SIZE = 10;

	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private float downY;
	private boolean refreshing;
	private boolean hasMore = true;

	public LoadAndRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = indicator(context, "正在刷新...");
		footer = indicator(context, "正在加载...");
	}

	private TextView indicator(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		view.setVisibility(GONE);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These are added after inflation, so the header sits above and the footer below the
		// children from the layout.
		addView(header, 0);
		addView(footer);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerListener) {
		this.headerListener = headerListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerListener) {
		this.footerListener = footerListener;
	}

	/**
	 * 最近一页的条数
	 */
	public void setResultSize(int resultSize) {
		hasMore = resultSize >= PAGE_SIZE;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			float dy = ev.getY() - downY;
			AbsListView list = listView();
			// With no AbsListView child the top counts as reached, so a pull-down still refreshes
			// while a pull-up never does.
			if (dy > touchSlop && (list == null || !list.canScrollVertically(-1)) && headerListener != null) {
				refreshing = true;
				hasMore = true;
				header.setVisibility(VISIBLE);
				headerListener.onHeaderRefresh(this);
				// Returning true takes the gesture away from the list; otherwise the move goes on
				// to the children.
				return true;
			}
			if (dy < -touchSlop && list != null && !list.canScrollVertically(1) && hasMore && footerListener != null) {
				refreshing = true;
				footer.setVisibility(VISIBLE);
				footerListener.onFooterRefresh(this);
				return true;
			}
		}
		return false;
	}

	private AbsListView listView() {
		// Returns the first AbsListView child. The header and footer are TextViews, so they are
		// never matched.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AbsListView) {
				return (AbsListView) child;
			}
		}
		return null;
	}
}
