/*
 * Pages data into a BaseListAdapter. init wires the adapter, row clicks and the scroll check, and
 * must be called before any load. Each load copies the current rows and starts a new thread that
 * asks DataFactory for up to LIMIT items from skip. The result is posted back to the main thread,
 * where a refresh replaces the rows and a page load appends them. The loading flag and generation
 * counter coordinate overlapping loads.
 */
package com.jalmetor.dev.views.leancloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表: 数据由DataFactory在后台线程取得(onRefresh重取第一页, 可加载时滚到底部取下一页), 点击行交给ItemListener
 */
public class BaseListView<T> extends ListView {

    private static final int LIMIT = 20;

    private DataFactory<T> dataFactory;
    private BaseListAdapter<T> adapter;
    private ItemListener<T> itemListener;
    private boolean pullLoadEnable = true;
    private boolean loading;
    /**
     * Bumped by every refresh. A result carrying an older number is dropped, so a page requested
     * before a refresh is never appended to the refreshed list.
     */
    private int generation;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseListView(Context context) {
        super(context);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(DataFactory<T> dataFactory, BaseListAdapter<T> adapter) {
        this.dataFactory = dataFactory;
        this.adapter = adapter;
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the adapter's rows are ignored, so only data rows reach the
                // listener.
                if (itemListener != null && position < BaseListView.this.adapter.getCount()) {
                    itemListener.onItemSelected(BaseListView.this.adapter.getItem(position));
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                // Fires whenever the last row is visible; the loading flag stops repeated scroll
                // callbacks from starting a second page.
                if (pullLoadEnable && total > 0 && first + visible >= total) {
                    load(false);
                }
            }
        });
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setItemListener(ItemListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    /** 重新取第一页 */
    public void onRefresh() {
        load(true);
    }

    private void load(final boolean refresh) {
        // A page load is skipped while another load is running, but a refresh always starts.
        if (dataFactory == null || (!refresh && loading)) {
            return;
        }
        loading = true;
        final int gen = refresh ? ++generation : generation;
        final DataFactory<T> factory = dataFactory;
        final BaseListAdapter<T> target = adapter;
        // The copy goes to the background thread so it never reads the adapter's live list. With
        // 40 rows, a page load asks for skip 40, limit 20.
        final List<T> current = new ArrayList<T>(target.getDatas());
        final int skip = refresh ? 0 : current.size();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<T> got = null;
                try {
                    got = factory.getDatasInBackground(skip, LIMIT, current);
                } catch (Exception e) {
                    Log.e("BaseListView", "load failed", e);
                }
                // A failure or null result becomes null, which clears loading but leaves the rows
                // unchanged.
                final List<T> datas = got == null ? null : new ArrayList<T>(got);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stale results are dropped without clearing loading; the newer load's own
                        // result clears it.
                        if (gen != generation) {
                            return;
                        }
                        loading = false;
                        if (datas == null) {
                            return;
                        }
                        if (refresh) {
                            target.setDatas(datas);
                        } else {
                            target.addAll(datas);
                        }
                    }
                });
            }
        }).start();
    }

    public interface DataFactory<T> {
        List<T> getDatasInBackground(int skip, int limit, List<T> currentDatas) throws Exception;
    }

    public interface ItemListener<T> {
        void onItemSelected(T item);
    }
}
