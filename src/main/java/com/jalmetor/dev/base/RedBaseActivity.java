/*
 * Base activity adding a single loading dialog and a callback-style runtime permission flow.
 * requestPermissions asks only for permissions not yet granted and remembers the listener;
 * onRequestPermissionsResult then passes the outcome through answer. missing and answer are static
 * so RedBaseFragment can reuse them.
 */
package com.jalmetor.dev.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.jalmetor.dev.dialog.LoadingDialog;
import com.permission.IPermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 另一版 "Red" 页面的基类: 加载框和运行时权限申请
 */
public class RedBaseActivity extends AppCompatActivity {

	/**
	 * Marks prompts started by this class; results with any other code go only to the superclass.
	 */
	private static final int PERMISSION_REQUEST = 0x5ed;
	private static final String LOADING_TAG = "loading";

	protected Context mContext;
	/**
	 * Only one request can be pending: a second request before the first answer replaces this
	 * listener.
	 */
	private IPermissionListener permissionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public void showLoadingProgress() {
		// The tag lookup keeps repeated calls from stacking dialogs.
		if (getSupportFragmentManager().findFragmentByTag(LOADING_TAG) == null) {
			new LoadingDialog().show(getSupportFragmentManager(), LOADING_TAG);
		}
	}

	public void hideLoadingProgress() {
		LoadingDialog dialog = (LoadingDialog) getSupportFragmentManager().findFragmentByTag(LOADING_TAG);
		if (dialog != null) {
			// Allows dismissing after state has been saved, where a plain dismiss would throw.
			dialog.dismissAllowingStateLoss();
		}
	}

	/**
	 * 申请权限: 都已授予时直接 onGranted, 否则向用户申请后回调
	 */
	public void requestPermissions(String[] permissions, IPermissionListener listener) {
		List<String> missing = missing(this, permissions);
		if (missing.isEmpty()) {
			listener.onGranted();
		} else {
			permissionListener = listener;
			// Only the missing permissions are asked, so the result arrays list only those.
			ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
		}
	}

	/** 还没授予的权限 */
	public static List<String> missing(Context context, String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String p : permissions) {
			// Example: asking for CAMERA and RECORD_AUDIO with CAMERA already granted returns just
			// RECORD_AUDIO.
			if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
				missing.add(p);
			}
		}
		return missing;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSION_REQUEST && permissionListener != null) {
			IPermissionListener listener = permissionListener;
			// Cleared before the callback, so the listener can start a new request without having
			// it wiped afterwards.
			permissionListener = null;
			answer(listener, permissions, grantResults);
		}
	}

	/** 申请结果: 都授予时 onGranted, 否则把被拒的交给 onDenied */
	public static void answer(IPermissionListener listener, String[] permissions, int[] grantResults) {
		List<String> denied = new ArrayList<String>();
		// The two arrays are index-aligned. Empty arrays produce no denials, so onGranted is
		// called.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.add(permissions[i]);
			}
		}
		if (denied.isEmpty()) {
			listener.onGranted();
		} else {
			listener.onDenied(denied);
		}
	}
}
