/*
 * A full-width PopupWindow that lists one tappable text row per PopupData entry, in list order.
 * Tapping a row dismisses the window and then reports the row's index to the listener. show places
 * the popup below the anchor view.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmetor.dev.bean.PopupData;

import java.util.List;

/**
 * 标题下弹出的选择列表: 每项一行文字 (有图标时在左侧), 点一项回报它的位置并关闭.
 * style 由调用方给出 (0 赛事类型, 1 技能), 两种显示相同.
 */
public class NewPopupwindows extends PopupWindow {

    public interface popwindowListener {
        void doChoose(int position);
    }

    public NewPopupwindows(Context context, List<PopupData> list, final popwindowListener listener, int style) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        // 12dp converted to pixels with the screen density, used as padding on all four sides of
        // each row.
        int pad = (int) (12 * density);
        for (int i = 0; i < list.size(); i++) {
            // Captured as a final copy so each click handler reports its own row index.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(list.get(i).getName());
            item.setTextColor(Color.parseColor("#333333"));
            item.setPadding(pad, pad, pad, pad);
            item.setGravity(Gravity.CENTER_VERTICAL);
            // An icon value of 0 means no icon; any other value is drawn to the left of the text.
            if (list.get(i).getIcon() != 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(list.get(i).getIcon(), 0, 0, 0);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.doChoose(position);
                }
            });
            box.addView(item);
        }
        setContentView(box);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background drawable lets a tap outside the popup
        // or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
