/*
 * Base for screens that inflate their own layout into the middle of activity_base. It then runs
 * initView, initValue and bindListener in that order, so views exist before values and listeners
 * are set. Every network helper forwards to VolleyRequests with this activity as host, and results
 * come back through onSuccess/onFailed keyed by the caller's request code. The host callbacks also
 * manage one tracked loading dialog and the log-out flow. A permission helper keeps one pending
 * listener between the request and its answer.
 */
package com.jalmetor.dev.ui.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;

import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.FormFileBean;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.services.VolleyRequests;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 另一版页面的基类: 子类布局填进 activity_base 的中间区域, 然后依次调用 initView, initValue, bindListener;
 * 请求结果按请求码回调 onSuccess / onFailed (请求同 BaseFragmentActivity, 见 services/VolleyRequests).
 */
public abstract class BaseActivity extends FragmentActivity implements VolleyRequests.Host {

	/**
	 * Request codes that subclasses can pass to tell their own requests apart in
	 * onSuccess/onFailed.
	 */
	public static final int reqCodeOne = 100;
	public static final int reqCodeTwo = 200;
	public static final int reqCodeThree = 300;

	protected LoadingDialog mProgressDialog;
	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_base);
		LinearLayout middle = (LinearLayout) findViewById(R.id.middle);
		// -1 means the subclass has no layout of its own, and the middle area stays empty.
		if (getCurrentLayoutID() != -1) {
			middle.addView(LayoutInflater.from(this).inflate(getCurrentLayoutID(), middle, false), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		initView();
		initValue();
		bindListener();
	}

	protected abstract int getCurrentLayoutID();

	/**
	 * Only one pending permission request is tracked. A second call before the answer replaces the
	 * first listener.
	 */
	private com.permission.IPermissionListener permissionListener;

	/**
	 * 申请权限: 都已授予时直接 onGranted, 否则向用户申请后回调
	 */
	public void requestPermissions(String[] permissions, com.permission.IPermissionListener listener) {
		java.util.List<String> missing = com.jalmetor.dev.base.RedBaseActivity.missing(this, permissions);
		if (missing.isEmpty()) {
			listener.onGranted();
		} else {
			permissionListener = listener;
			// 0x5ee is the code onRequestPermissionsResult checks to route the answer back to the
			// stored listener.
			android.support.v4.app.ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 0x5ee);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 0x5ee && permissionListener != null) {
			com.permission.IPermissionListener listener = permissionListener;
			// The field is cleared before answering, so the listener fires only once and a request
			// made from inside it can store a new listener.
			permissionListener = null;
			com.jalmetor.dev.base.RedBaseActivity.answer(listener, permissions, grantResults);
		}
	}

	public abstract void initView();

	public abstract void initValue();

	public abstract void bindListener();

	public abstract <T> void onSuccess(int requestCode, T result);

	public abstract <T> void onFailed(int requestCode, T result);

	public <T> void newhttpPost(int requestCode, String url, Map<String, String> params, boolean showdialog) {
		// Copies params into a new HashMap, so the caller's map is not the object passed on.
		VolleyRequests.restful(this, this, requestCode, url, new HashMap<String, String>(params), showdialog);
	}

	public <T> void httpPost_restful(int requestCode, String path, HashMap<String, String> params, boolean showdialog) {
		// path is relative and is appended to VolleyRequests.REST_API.
		VolleyRequests.restful(this, this, requestCode, VolleyRequests.REST_API + path, params, showdialog);
	}

	public <T> void shophttpPost(int requestCode, String url, HashMap<String, String> params, boolean showdialog) {
		VolleyRequests.shop(this, this, requestCode, url, params, showdialog);
	}

	public <T> void httpPost(int requestCode, String action, ReqBase req) {
		// This overload always shows the loading dialog.
		httpPost(requestCode, action, req, true);
	}

	public <T> void httpPost(int requestCode, String action, ReqBase req, boolean showdialog) {
		VolleyRequests.envelope(this, this, requestCode, action, req, showdialog);
	}

	public <T> void httpGetWithUrltest(int requestCode, String url, boolean showdialog, String... params) {
		VolleyRequests.get(this, this, requestCode, url, showdialog);
	}

	public <T> void uploadResFiles(int requestCode, String action, Map<String, List<FormFileBean>> files, ReqBase req,
			boolean showdialog) {
		VolleyRequests.upload(this, this, requestCode, action, files, req, showdialog);
	}

	@Override
	public void removeUser() {
		// Host callback: clears the stored login, then shows a long toast and the dialog that
		// invites the user to log in.
		AppContext.getInstance().setLocalUserEmpty();
		ToastUtil.showLongToast(getString(R.string.logout_tip));
		ShowLoginDialogUtil.showTipToLoginDialog(this);
	}

	@Override
	public void showProgressDialog() {
		showProgressDialog("请稍等...");
	}

	/**
	 * 显示进度框，30 秒后自动关闭
	 */
	public void showProgressDialog(String content) {
		// Closing any current dialog first keeps only one dialog tracked in mProgressDialog, so an
		// older one cannot be left open and unreachable.
		dismissProgressDialog();
		mProgressDialog = showTimed(new LoadingDialog(this, content));
	}

	/** 显示进度框, 30 秒后自动关闭 (先关闭时取消计时) */
	public static LoadingDialog showTimed(final LoadingDialog dialog) {
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, normally the main thread.
		final Handler handler = new Handler();
		final Runnable close = new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		};
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// An early dismiss removes the pending close, so nothing stays queued for the
				// dialog once it is gone.
				handler.removeCallbacks(close);
			}
		});
		dialog.show();
		// 30 * 1000 ms is 30 seconds.
		handler.postDelayed(close, 30 * 1000);
		return dialog;
	}

	@Override
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the dialog so it does not outlive the destroyed window.
		dismissProgressDialog();
	}
}
