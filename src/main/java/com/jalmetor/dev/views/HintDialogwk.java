/*
 * A title-less dialog that shows the given text and button label in its layout and calls doOne
 * when the button is tapped.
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
 * 单按钮提示框: 一句提示和一个按钮, 点按钮回调 doOne
 */
public class HintDialogwk extends Dialog {

	private final String content;
	private final String button;
	private DoOneClickListenerInterface listener;

	public interface DoOneClickListenerInterface {
		void doOne();
	}

	public HintDialogwk(Context context, String content, String button) {
		super(context);
		this.content = content;
		this.button = button;
	}

	public void setOneClicklistener(DoOneClickListenerInterface listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features can't be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_hint_wk);
		((TextView) findViewById(R.id.tv_hint_content)).setText(content);
		TextView go = (TextView) findViewById(R.id.tv_hint_button);
		go.setText(button);
		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click only calls doOne. Without a listener nothing happens, and the dialog
				// stays open unless doOne dismisses it.
				if (listener != null) {
					listener.doOne();
				}
			}
		});
	}
}
