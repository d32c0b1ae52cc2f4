/*
 * Base for list screens. A subclass gives one row layout id and a data list; this class inflates
 * each row into a RecycleViewHolder and passes the holder and its item to convert.
 */
package com.jalmetor.dev.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 的通用适配器: 每行用同一个布局, 子类在 convert 里填一行
 */
public abstract class MyRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {

    protected final Context mContext;
    private final int layoutId;
    /**
     * Held by reference: callers change this list and then notify the adapter. The item count
     * always equals its size.
     */
    protected final List<T> mDatas;

    public MyRecyclerViewAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mDatas = datas;
    }

    public abstract void convert(RecycleViewHolder holder, T t);

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the row gets the RecyclerView's layout
        // params while the RecyclerView adds the row itself.
        return new RecycleViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
