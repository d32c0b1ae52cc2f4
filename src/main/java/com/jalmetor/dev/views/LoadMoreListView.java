/*
 * A ListView that calls onLoad once the last row comes into view and shows a loading footer until
 * onLoadComplete. It stops loading after setResultSize reports fewer than 10 rows.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部时加载下一页的列表; 最后一页不满一页时不再加载
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad();
	}

	private static final int PAGE_SIZE = 10;

	private OnLoadListener onLoadListener;
	private final TextView footer;
	private boolean isLoading = false;
	private boolean hasMore = true;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setText("正在加载...");
		footer.setPadding(0, 20, 0, 20);
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setVisibility(View.GONE);
		// The footer is added unselectable and counts in totalItemCount even while it is hidden.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * 一页加载完成
	 */
	public void onLoadComplete() {
		isLoading = false;
		footer.setVisibility(View.GONE);
	}

	/**
	 * 本页条数, 不满一页说明没有更多
	 */
	public void setResultSize(int resultSize) {
		hasMore = resultSize >= PAGE_SIZE;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// isLoading blocks repeat calls while scrolling continues. With 10 rows plus the footer
		// the total is 11, so first 3 plus 8 visible reaches 11 and starts the next page.
		if (!isLoading && hasMore && onLoadListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoading = true;
			footer.setVisibility(View.VISIBLE);
			onLoadListener.onLoad();
		}
	}
}
