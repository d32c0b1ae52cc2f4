/*
 * Shows a titleless verification-code dialog that cannot be closed by touching outside it.
 * onCreate inflates the layout and fills in the texts passed to the constructor. It also puts the
 * message and confirm views in static fields so a countdown outside the dialog can update them.
 * Both buttons go through onClick: with no listener set, either one just dismisses; otherwise the
 * listener decides, and the dialog stays open until something dismisses it.
 */
package com.jalmetor.dev.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 输入验证码提示框: 标题, 提示, 验证码输入格, 重新获取按钮, 取消按钮
 */
public class SecurityCodeDialog extends Dialog implements View.OnClickListener {

	// 倒计时从对话框外更新这两个控件
	public static TextView tvMessage;
	/**
	 * Both static views stay null until the first dialog's onCreate runs, and each dialog created
	 * later replaces them with its own views.
	 */
	public static TextView tvConfirm;

	/**
	 * Assigned in onCreate, so it is only usable after the dialog has been shown.
	 */
	public GridPasswordView securityCodeEdit;

	private String title;
	private String message;
	private String confirmText;
	private String cancelText;
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {

		void doConfirm();

		void doCancel();
	}

	public SecurityCodeDialog(Context context, String title, String message, String confirmText, String cancelText) {
		super(context);
		this.title = title;
		this.message = message;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_security_code);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		tvMessage = (TextView) findViewById(R.id.dialog_content);
		tvMessage.setText(message);
		securityCodeEdit = (GridPasswordView) findViewById(R.id.security_code_edit);
		tvConfirm = (TextView) findViewById(R.id.dialog_confirm);
		tvConfirm.setText(confirmText);
		tvConfirm.setOnClickListener(this);
		TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
		cancel.setText(cancelText);
		cancel.setOnClickListener(this);
	}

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
			// Any clicked view other than the confirm button counts as cancel.
			clickListenerInterface.doCancel();
		}
	}
}
