/*
 * A ListView that fires a refresh callback when the user pulls down past the touch slop while the
 * list is at its top, and a load callback when scrolling reaches the footer row. Each callback
 * sets a busy flag and shows a header or footer text, and both stay until the caller calls
 * onRefreshComplete or onLoadComplete. No load starts while a refresh is running. setResultSize,
 * called after each page, stops further loads once a page comes back short, and a new refresh
 * allows loading again.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新, 滑到底部加载下一页的列表; 最近一页不满一页(10条)时不再加载
 */
public class DropDownRefresListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private static final int PAGE_SIZE = 10;

	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private float downY;
	private boolean refreshing;
	private boolean loading;
	private boolean hasMore = true;

	public DropDownRefresListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = indicator(context, "正在刷新...");
		footer = indicator(context, "正在加载...");
		// Header and footer are added unselectable, so they count in totalItemCount but can't be
		// chosen as items.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private TextView indicator(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		view.setVisibility(View.GONE);
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * 最近一页的条数, 不满一页说明没有更多
	 */
	public void setResultSize(int resultSize) {
		hasMore = resultSize >= PAGE_SIZE;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void onLoadComplete() {
		loading = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && onRefreshListener != null
				&& ev.getY() - downY > touchSlop && !canScrollVertically(-1)) {
			// A pull-down only counts once the list can't scroll further up, and the refreshing
			// flag keeps a long drag from firing onRefresh again before onRefreshComplete.
			refreshing = true;
			hasMore = true;
			header.setVisibility(View.VISIBLE);
			onRefreshListener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer, so the first size test requires real
		// rows. With one header, one footer and 10 rows the total is 12, so first 5 plus 7 visible
		// reaches 12 >= 11 and the next page loads.
		if (!loading && !refreshing && hasMore && onLoadListener != null && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount()) {
			loading = true;
			footer.setVisibility(View.VISIBLE);
			onLoadListener.onLoad();
		}
	}
}
