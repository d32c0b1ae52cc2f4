/*
 * Shows or hides the soft keyboard for a given view through the input method service taken from
 * that view's context.
 */
package com.jalmetor.dev.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示/隐藏
 */
public class InputTools {

	public static void ShowKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT makes this a soft request, and the view needs input focus for the keyboard
		// to appear.
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void HideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides through the view's window token, so the view must be attached to a window; flags 0
		// hide the keyboard unconditionally.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
