/*
 * Row helper. The constructor inflates the row layout and stores itself as the root's tag, and get
 * returns that holder when the list recycles the row. getView caches child views by id, so
 * findViewById runs only once per id per row. setText and setImage are chainable binders built on
 * getView.
 */
package com.jalmetor.dev.ui.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

/**
 * 通用的列表项ViewHolder: 缓存一行里找过的子View
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        // Inflated against parent but not attached, so the parent's layout params apply while the
        // list view does the adding.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * 复用convertView里的ViewHolder, 没有时新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // With no recycled view a new row is inflated. Otherwise convertView must have come from
        // this class, because its tag is cast to ViewHolder; position is updated because the row
        // now shows a different item.
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    /**
     * The cast is unchecked, so the caller's expected type must match the view or a
     * ClassCastException follows at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A cache miss searches the row once and stores the view for later calls.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImage(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 显示网络图片或本地图片文件
     */
    public ViewHolder setImage(int viewId, String uri) {
        new BitmapUtils(convertView.getContext()).display(getView(viewId), uri);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }
}
