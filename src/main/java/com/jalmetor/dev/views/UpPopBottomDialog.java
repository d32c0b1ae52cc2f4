/*
 * Base dialog that only applies the MyDialogStyleBottom theme; ShareDialog extends it.
 */
package com.jalmetor.dev.views;

import android.app.Dialog;
import android.content.Context;

import com.jalmetor.dev.R;

public class UpPopBottomDialog extends Dialog {

	public UpPopBottomDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
	}

}
