/* Stand-in for Android-PullToRefresh's PullToRefreshListView (library not served): a pull-to-refresh ListView. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The listener is set straight on the list here; the library keeps it and passes scroll
        // events on itself.
        getRefreshableView().setOnScrollListener(listener);
    }
}
