/* Stand-in for LeanChat lib's view.ViewHolder (library not served): finds a row's child views once and keeps them in the row's tag. */
package com.avoscloud.leanchatlib.view;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
