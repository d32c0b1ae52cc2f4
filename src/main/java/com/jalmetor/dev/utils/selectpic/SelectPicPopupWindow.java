/*
 * Bottom sheet for choosing a photo source. The take-photo and pick-photo buttons share the
 * caller's listener, which tells them apart by view id and must close the window itself; only the
 * cancel button dismisses it here.
 */
package com.jalmetor.dev.utils.selectpic;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalmetor.dev.R;

/**
 * 选择图片的底部弹窗: 拍照(btn_take_photo)、从相册选择(btn_pick_photo)交给调用者的点击监听, 取消关闭弹窗
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        // Inflated without a parent, because the popup window hosts the layout rather than a view
        // tree.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key events and back can close it; the transparent
        // background lets the layout's own drawing show.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** 在parent所在窗口的底部显示 */
    public void showPopupWindow(View parent) {
        // Placed bottom-centre, with no offset, in the window that holds parent.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
