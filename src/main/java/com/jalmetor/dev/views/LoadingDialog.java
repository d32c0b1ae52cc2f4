/*
 * A title-less dialog with a loading layout whose text line shows the message, or is hidden when
 * the message is null or empty.
 */
package com.jalmetor.dev.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalmetor.dev.R;

/**
 * 加载中提示框
 */
public class LoadingDialog extends Dialog {

	private String message;

	public LoadingDialog(Context context, String message) {
		super(context);
		this.message = message;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only outside taps are blocked. The back key still cancels, because the dialog stays
		// cancelable.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		TextView text = (TextView) findViewById(R.id.loading_text);
		text.setText(message);
		text.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
