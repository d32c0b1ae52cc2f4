/*
 * Caches one row's child views by id, so repeated binds skip findViewById, and offers chainable
 * setters for text and images.
 */
package com.jalmetor.dev.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.utils.image.ImageLoaderUtils;

/**
 * RecyclerView 的通用 ViewHolder (同 ui.adapters.ViewHolder): 缓存一行里找过的子View
 */
public class RecycleViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    public RecycleViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // The first request for an id searches the row. A missing id stores null and is searched
        // again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is used.
        return (T) view;
    }

    public RecycleViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        // Returns the holder so calls can chain, e.g. holder.setText(a, x).setImage(b, url).
        return this;
    }

    public RecycleViewHolder setImage(int viewId, String url) {
        ImageLoaderUtils.display(itemView.getContext(), (ImageView) getView(viewId), url);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }
}
