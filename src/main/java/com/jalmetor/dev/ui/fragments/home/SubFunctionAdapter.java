/*
 * Binds each sub-entry of a function group to a text cell, reaching the host fragment through its
 * parent FunctionAdapter for colours and click handling.
 */
package com.jalmetor.dev.ui.fragments.home;

import android.content.Context;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.model.dto.FunctionListDTO;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.List;

class SubFunctionAdapter extends CommonAdapter<FunctionListDTO.SubListEntity> {
    
    final FunctionAdapter parent;
    
    SubFunctionAdapter(FunctionAdapter parent, Context mContext, int layoutId, List<FunctionListDTO.SubListEntity> mDatas) {
        super(mContext, layoutId, mDatas);
        this.parent = parent;
    }
    
    @Override
    public void convert(ViewHolder viewHolder, FunctionListDTO.SubListEntity subListEntity) {
        TextView text = viewHolder.getView(R.id.finished_list);
        text.setText(subListEntity.getFunctionName());
        // An isOpen of 1 greys the entry and removes any listener, so a reused cell cannot keep
        // one set for an earlier open entry. Other values show it in black with an
        // ItemClickListener that carries this entry's URL and login flag.
        if (1 == subListEntity.getIsOpen()) {
            text.setTextColor(parent.fragment.getActivity().getResources().getColor(R.color.gray_verylight));
            text.setOnClickListener(null);
        } else {
            text.setTextColor(parent.fragment.getActivity().getResources().getColor(R.color.black));
            final String action = subListEntity.getFunctionUrl();
            final int isLogin = subListEntity.getIsLogin();
            text.setOnClickListener(new ItemClickListener(this, isLogin, action));
        }
    }
    
}
