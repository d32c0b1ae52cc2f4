/* Replacement for androidkun's PullToRefreshRecyclerView library (not served): the refresh and load-more callbacks. */
package com.androidkun.callback;

public interface PullToRefreshListener {

    void onRefresh();

    void onLoadMore();
}
