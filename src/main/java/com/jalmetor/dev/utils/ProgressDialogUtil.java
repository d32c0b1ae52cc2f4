/*
 * Wraps one ProgressDialog whose key handling depends on permitClose. When permitClose is false,
 * the back key is swallowed and the dialog is non-cancelable; otherwise back cancels it and fires
 * the optional cancel listener. The wrapper methods null-check the dialog and swallow
 * RuntimeExceptions from show and dismiss.
 */
package com.jalmetor.dev.utils;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class ProgressDialogUtil {

	private ProgressDialog pd;

	public ProgressDialogUtil(final Context context, String title,
			String message, final boolean permitClose,
			final boolean forceCloseWiddow,
			DialogInterface.OnCancelListener cancle_listener) {

		pd = new ProgressDialog(context) {
			// On key-down, keys other than back and HOME are consumed here so they never reach the
			// dialog; key-up events always pass through.
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

						/** 如果不允许用户取消对话框，拦截取消按钮 */
						if (permitClose == false) {
							return true;
						}
						// With forceCloseWiddow set, back also passes the package name to
						// ActivityManager.restartPackage before falling through to the default
						// handling.
						if (forceCloseWiddow) {
							String packageName = context.getPackageName();
							ActivityManager am = (ActivityManager) context
									.getSystemService(Context.ACTIVITY_SERVICE);
							am.restartPackage(packageName);
						}

					} else if (event.getKeyCode() != KeyEvent.KEYCODE_HOME) {
						// 除返回键和HOME键外的按键都被拦截
						return true;
					}
				}
				return super.dispatchKeyEvent(event);
			}
		};
		pd.setTitle(title);
		pd.setMessage(message);
		if (permitClose == false) {
			pd.setCancelable(false);
		} else {
			// 如果允许用户取消对话框，设置对话框关闭回调监听接口
			if (cancle_listener != null) {
				pd.setOnCancelListener(cancle_listener);
			}
		}
	}

	public void setMessage(String message) {
		if (pd != null) {
			pd.setMessage(message);
		}
	}

	public void setTitle(String title) {
		if (pd != null) {
			pd.setTitle(title);
		}
	}

	public void showProgress() {
		if (pd != null && pd.isShowing() == false) {
			try {
				// Guarded by isShowing, so calling it while the dialog is already shown does
				// nothing.
				pd.show();
			} catch (RuntimeException e) {
			}
		}
	}

	public void closeProgress() {
		if (pd != null && pd.isShowing()) {
			try {
				pd.dismiss();
			} catch (RuntimeException e) {
			}
		}
	}
	
	public boolean isShowing(){
		if(pd==null||!pd.isShowing()){
			return false;
		}
		return true;
	}
}
