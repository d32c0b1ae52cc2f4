/*
 * Dialog whose texts are stored in the constructor and bound to the dialog_common layout in
 * onCreate. Clicks go through onClick to an optional ClickListenerInterface. Without a listener,
 * either button just closes the dialog; with one, the listener decides what happens, including
 * dismissing.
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
 * 通用提示框: 标题, 内容, 确定按钮, 可选的取消按钮
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

	private String title;
	private String content;
	private String confirmText;
	private String cancelText;
	private ClickListenerInterface clickListenerInterface;

	/**
	 * Callback for the two buttons; implementations must call dismiss themselves.
	 */
	public interface ClickListenerInterface {

		void doConfirm();

		void doCancel();
	}

	public CommonDialog(Context context, String title, String content, String confirmText) {
		// A null cancel label gives a one-button dialog.
		this(context, title, content, confirmText, null);
	}

	public CommonDialog(Context context, String title, String content, String confirmText, String cancelText) {
		super(context);
		this.title = title;
		this.content = content;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		// The no-title feature must be requested before content is set, which happens later in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Outside touches do not close it; the back key still cancels it, and doCancel is not
		// called then.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_content)).setText(content);
		TextView confirm = (TextView) findViewById(R.id.dialog_confirm);
		TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
		confirm.setText(confirmText);
		confirm.setOnClickListener(this);
		// The hidden cancel button also gets no click handler.
		if (cancelText == null) {
			cancel.setVisibility(View.GONE);
		} else {
			cancel.setText(cancelText);
			cancel.setOnClickListener(this);
		}
	}

	/**
	 * May be called after show, since the listener is read only at click time.
	 */
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	@Override
	public void onClick(View v) {
		if (clickListenerInterface == null) {
			dismiss();
		} else if (v.getId() == R.id.dialog_confirm) {
			clickListenerInterface.doConfirm();
		} else {
			clickListenerInterface.doCancel();
		}
	}
}
