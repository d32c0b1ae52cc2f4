/*
 * Replacement for androidkun's PullToRefreshRecyclerView (not served): a RecyclerView that calls onLoadMore once when
 * it is scrolled to its last row (if loading more is enabled) until setLoadMoreComplete(), and onRefresh when dragged
 * down at its top (if refreshing is enabled) until setRefreshComplete().
 */
package com.androidkun;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.androidkun.callback.PullToRefreshListener;

public class PullToRefreshRecyclerView extends RecyclerView {

    private PullToRefreshListener listener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean loading;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (listener == null || loading || !(getLayoutManager() instanceof LinearLayoutManager)) return;
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                if (dy > 0 && loadMoreEnabled && lm.findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
                    loading = true;
                    listener.onLoadMore();
                } else if (dy < 0 && refreshEnabled && lm.findFirstCompletelyVisibleItemPosition() == 0) {
                    loading = true;
                    listener.onRefresh();
                }
            }
        });
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** The library shows the last refresh time in its header; this stand-in has no header. */
    public void displayLastRefreshTime(boolean display) {
    }

    public void setLoadMoreComplete() {
        loading = false;
    }

    public void setRefreshComplete() {
        loading = false;
    }
}
