/*
 * Replacement for androidkun's PullToRefreshRecyclerView (not served): a RecyclerView that calls onLoadMore once when
 * it is scrolled to its last row (if loading more is enabled) until setLoadMoreComplete(), and onRefresh when dragged
 * down at its top (if refreshing is enabled) until setRefreshComplete(). Its callers take a row's holder position less 1
 * as the row's index, so it shows the given adapter below an empty header row; getAdapter() answers the given adapter.
 */
package com.androidkun;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.androidkun.callback.PullToRefreshListener;

public class PullToRefreshRecyclerView extends RecyclerView {

    private PullToRefreshListener listener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private Adapter adapter;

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
                if (dy > 0 && loadMoreEnabled && lm.findLastVisibleItemPosition() == getAdapter().getItemCount()) {
                    loading = true;
                    listener.onLoadMore();
                } else if (dy < 0 && refreshEnabled && lm.findFirstCompletelyVisibleItemPosition() == 0) {
                    loading = true;
                    listener.onRefresh();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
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

    /** The header row, then the app's rows one position further down. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static final class HeaderAdapter extends Adapter<ViewHolder> {
        private static final int HEADER = Integer.MIN_VALUE;
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? HEADER : inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == HEADER ? new ViewHolder(new View(parent.getContext())) { } : inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0) inner.onBindViewHolder(holder, position - 1);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }
    }
}
