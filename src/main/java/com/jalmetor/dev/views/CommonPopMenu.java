/*
 * Wraps a PopupWindow around a caller-supplied menu layout. Construct it with the layout id, wire
 * item clicks through getRootView, then call showWindow below an anchor, and dismiss once an item
 * is handled.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 标题栏右上角的下拉菜单: 菜单项由调用者在 getRootView() 里找到并设置点击
 */
public class CommonPopMenu {

	private final PopupWindow popupWindow;
	private final View rootView;

	public CommonPopMenu(Context context, int layoutId) {
		rootView = LayoutInflater.from(context).inflate(layoutId, null);
		// The last argument makes the window focusable, so it takes key events and back closes it.
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Together with the non-null background, this lets taps outside the menu dismiss it.
		popupWindow.setOutsideTouchable(true);
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * 在 anchor 下方显示
	 */
	public void showWindow(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
