/*
 * A title-less dialog with a title, an edit field preset to the given text, and confirm and cancel
 * buttons routed to the caller's listener.
 */
package com.jalmetor.dev.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetor.dev.R;

/**
 * 修改名称(标题, 签名)的输入框
 */
public class ModifyNameDialog extends Dialog implements View.OnClickListener {

	/**
	 * Public so the caller can read the typed text in doConfirm. It is null until the dialog is
	 * shown and onCreate runs.
	 */
	public EditText editText;
	private final String title;
	private final String text;
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {

		void doConfirm();

		void doCancel();
	}

	public ModifyNameDialog(Context context, String title, String text) {
		super(context);
		this.title = title;
		this.text = text;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_modify_name);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		editText = (EditText) findViewById(R.id.dialog_edit);
		editText.setText(text);
		findViewById(R.id.dialog_confirm).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	@Override
	public void onClick(View v) {
		// Without a listener either button just closes the dialog. With a listener neither button
		// closes it, so the listener must call dismiss. Any click other than confirm counts as
		// cancel.
		if (clickListenerInterface == null) {
			dismiss();
		} else if (v.getId() == R.id.dialog_confirm) {
			clickListenerInterface.doConfirm();
		} else {
			clickListenerInterface.doCancel();
		}
	}
}
