/*
 * Base class for fragments that make server requests and ask for runtime permissions. Every
 * request helper passes this fragment as the VolleyRequests host together with a request code. The
 * host methods here handle the shared progress dialog and logout. A permission request keeps one
 * pending listener between requestPermissions and onRequestPermissionsResult.
 */
package com.jalmetor.dev.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.services.VolleyRequests;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.LoadingDialog;

import java.util.HashMap;

/**
 * 另一版页面的 Fragment 基类: 子类自己建视图 (onCreateView), 视图建好后调用 initValue;
 * 请求结果按请求码回调 onSuccess / onFailed (见 services/VolleyRequests).
 */
public abstract class BaseFragment extends Fragment implements VolleyRequests.Host {

	/**
	 * Only one dialog is kept, and showing a new one dismisses the previous one first.
	 */
	protected LoadingDialog mProgressDialog;
	/**
	 * page starts at 1 for subclasses to use; nothing here changes it.
	 */
	protected int page = 1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initValue runs once the host activity exists, so subclasses can use getActivity inside
		// it.
		initValue();
	}

	public abstract void initValue();

	/**
	 * Only one pending listener is kept; a new request made before the answer replaces it.
	 */
	private com.permission.IPermissionListener permissionListener;

	/**
	 * 申请权限: 都已授予时直接 onGranted, 否则向用户申请后回调
	 */
	public void requestPermissions(String[] permissions, com.permission.IPermissionListener listener) {
		// Only the permissions returned by RedBaseActivity.missing are requested. When that list
		// is empty, the listener is answered at once and no dialog appears.
		java.util.List<String> missing = com.jalmetor.dev.base.RedBaseActivity.missing(getContext(), permissions);
		if (missing.isEmpty()) {
			listener.onGranted();
		} else {
			permissionListener = listener;
			// This calls the framework Fragment.requestPermissions(String[], int), not the
			// overload above; 0x5ee is the code matched in onRequestPermissionsResult.
			requestPermissions(missing.toArray(new String[0]), 0x5ee);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 0x5ee && permissionListener != null) {
			// The field is cleared before answering, so a repeated or late result cannot call the
			// same listener twice.
			com.permission.IPermissionListener listener = permissionListener;
			permissionListener = null;
			com.jalmetor.dev.base.RedBaseActivity.answer(listener, permissions, grantResults);
		}
	}

	public abstract <T> void onSuccess(int requestCode, T result);

	public abstract <T> void onFailed(int requestCode, T result);

	/**
	 * newhttpPost takes a full url, while httpPost_restful prefixes REST_API to a path; both go
	 * through VolleyRequests.restful.
	 */
	public <T> void newhttpPost(int requestCode, String url, HashMap<String, String> params, boolean showdialog) {
		VolleyRequests.restful(getActivity(), this, requestCode, url, params, showdialog);
	}

	public <T> void httpPost_restful(int requestCode, String path, HashMap<String, String> params, boolean showdialog) {
		VolleyRequests.restful(getActivity(), this, requestCode, VolleyRequests.REST_API + path, params, showdialog);
	}

	/**
	 * Shorthand for the envelope request that always passes true for showdialog.
	 */
	public <T> void httpPost(int requestCode, String action, ReqBase req) {
		httpPost(requestCode, action, req, true);
	}

	public <T> void httpPost(int requestCode, String action, ReqBase req, boolean showdialog) {
		VolleyRequests.envelope(getActivity(), this, requestCode, action, req, showdialog);
	}

	public <T> void httpGetWithUrltest(int requestCode, String url, boolean showdialog, String... params) {
		VolleyRequests.get(getActivity(), this, requestCode, url, showdialog);
	}

	@Override
	public void removeUser() {
		// Clears the stored user first, then shows the logout text and offers the login dialog.
		AppContext.getInstance().setLocalUserEmpty();
		ToastUtil.showLongToast(getString(R.string.logout_tip));
		ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
	}

	@Override
	public void showProgressDialog() {
		showProgressDialog("请稍等...");
	}

	/**
	 * 显示进度框，30 秒后自动关闭
	 */
	public void showProgressDialog(String content) {
		// Dismissing first keeps a single dialog on screen; showTimed wraps the new one as
		// described above.
		dismissProgressDialog();
		mProgressDialog = BaseActivity.showTimed(new LoadingDialog(getActivity(), content));
	}

	@Override
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closing the dialog on destroy keeps it from staying attached to a finishing activity.
		dismissProgressDialog();
	}
}
