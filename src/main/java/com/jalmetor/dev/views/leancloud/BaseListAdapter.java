/*
 * Base adapter that holds its list by reference: getDatas returns the live list, and addAll and
 * clear change that list and notify the view. A null list is replaced by an empty one, so the list
 * is never null. Subclasses only supply getView.
 */
package com.jalmetor.dev.views.leancloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 持有数据列表(传入的列表按引用保存), 子类实现getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context ctx;
    protected List<T> datas;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context ctx) {
        this(ctx, new ArrayList<T>());
    }

    public BaseListAdapter(Context ctx, List<T> datas) {
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        // Notifications belong on the main thread; BaseListView calls these from a main-looper
        // handler.
        notifyDataSetChanged();
    }

    public void addAll(List<T> subDatas) {
        datas.addAll(subDatas);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift when rows are inserted or removed.
        return position;
    }
}
