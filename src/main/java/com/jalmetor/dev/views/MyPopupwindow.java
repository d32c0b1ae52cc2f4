/*
 * A NewPopupwindows with style 0 whose listener type is a subinterface of popwindowListener.
 */
package com.jalmetor.dev.views;

import android.content.Context;

import com.jalmetor.dev.bean.PopupData;

import java.util.List;

/**
 * 右上角弹出的菜单 (分享 / 收藏): 与 NewPopupwindows 相同, 点一项回报它的位置并关闭.
 */
public class MyPopupwindow extends NewPopupwindows {

    /**
     * Adds no methods, so any popListener also works where a popwindowListener is expected.
     */
    public interface popListener extends popwindowListener {
    }

    public MyPopupwindow(Context context, List<PopupData> list, popListener listener) {
        super(context, list, listener, 0);
    }
}
