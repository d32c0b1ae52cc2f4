/*
 * Row adapter over strings that keeps the item-click listener passed to its constructor in outer,
 * while the CommonAdapter base handles the context, layout and data; convert sets nothing, so each
 * row shows its layout as inflated.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.content.Context;
import android.widget.AdapterView;

import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.List;

class PhotoNameAdapter extends CommonAdapter<String> {

    PhotoNameAdapter(AdapterView.OnItemClickListener listener, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.outer = listener;
    }


    final AdapterView.OnItemClickListener outer;

    @Override
    public void convert(ViewHolder viewHolder, String s) {
    }
}
