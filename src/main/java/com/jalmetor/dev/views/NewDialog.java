/*
 * A CommonDialog subtype that passes title, content and confirm text unchanged to CommonDialog.
 */
package com.jalmetor.dev.views;

import android.content.Context;

/**
 * 只有确定按钮的提示框 (即 CommonDialog)
 */
public class NewDialog extends CommonDialog {

	public NewDialog(Context context, String title, String content, String confirmText) {
		super(context, title, content, confirmText);
	}
}
