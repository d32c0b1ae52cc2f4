/*
 * Binds one function group per row, like the inline adapter in AllFragment but against different
 * view ids, and hands each group's sub-entries to a SubFunctionAdapter that keeps this adapter as
 * its parent. The fragment reference supplies the Activity for icons and for the nested adapter,
 * and through it the nested classes reach AllFragment.startAction.
 */
package com.jalmetor.dev.ui.fragments.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.dto.FunctionListDTO;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.DynamicIcon;

import java.util.List;

class FunctionAdapter extends CommonAdapter<FunctionListDTO> {
    
    final AllFragment fragment;
    
    FunctionAdapter(AllFragment fragment, Context mContext, int layoutId, List<FunctionListDTO> mDatas) {
        super(mContext, layoutId, mDatas);
        this.fragment = fragment;
    }
    
    @Override
    public void convert(ViewHolder viewHolder, FunctionListDTO functionListDTO) {
        //设置列表一
        LinearLayout sidrbar = viewHolder.getView(R.id.sidrbar);
        Drawable sidrbar_background = sidrbar.getBackground();
        String sidrbar_colorVal = functionListDTO.getNavigationColor();
        int sidrbar_color = Color.parseColor(sidrbar_colorVal);
        sidrbar_background.setColorFilter(sidrbar_color, PorterDuff.Mode.SRC_ATOP);
        
        viewHolder.setImage(R.id.convList, DynamicIcon.getIcon(fragment.getActivity(), functionListDTO.getFunctionPhoto()));
        viewHolder.setText(R.id.friend_img_id, functionListDTO.getFunctionName());
        
        List<FunctionListDTO.SubListEntity> subListDates = functionListDTO.getSubList();
        // When the stored login user's type is the string "2", sub-entries named "我要招聘" are
        // removed from the group's sub-list in place before the grid is bound. The loop carries on
        // past each removal instead of stopping at the first.
        if ("2".equals(AppData.getInstance().getLoginUser().getType())) {
            for (int i = 0; i < subListDates.size(); i++) {
                if ("我要招聘".equals(subListDates.get(i).getFunctionName())) {
                    subListDates.remove(i);
                }
            }
        }
        GridView gridView = (GridView) viewHolder.getView(R.id.text_name);
        // Passing this as parent gives SubFunctionAdapter and its click listeners a path back to
        // the fragment.
        gridView.setAdapter(new SubFunctionAdapter(this, fragment.getActivity(), R.layout.fragment_image_browser, subListDates));
    }
    
}
