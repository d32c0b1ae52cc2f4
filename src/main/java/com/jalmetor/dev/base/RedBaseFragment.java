/*
 * Fragment version of RedBaseActivity's permission flow. It uses the fragment's own request, so
 * the result arrives in this fragment's onRequestPermissionsResult, and reuses the activity's
 * static missing and answer helpers.
 */
package com.jalmetor.dev.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.permission.IPermissionListener;

import java.util.List;

/**
 * 另一版 "Red" Fragment 的基类: 运行时权限申请
 */
public class RedBaseFragment extends Fragment {

	private static final int PERMISSION_REQUEST = 0x5ee;

	private IPermissionListener permissionListener;

	/**
	 * 申请权限: 都已授予时直接 onGranted, 否则向用户申请后回调
	 */
	public void requestPermissions(String[] permissions, IPermissionListener listener) {
		// getContext is null while the fragment is detached, so call this only when it is
		// attached.
		List<String> missing = RedBaseActivity.missing(getContext(), permissions);
		if (missing.isEmpty()) {
			listener.onGranted();
		} else {
			permissionListener = listener;
			// This is the Fragment overload that takes a request code, not a recursive call to the
			// two-argument method above.
			requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSION_REQUEST && permissionListener != null) {
			IPermissionListener listener = permissionListener;
			// Cleared first for the same reason as in RedBaseActivity.
			permissionListener = null;
			RedBaseActivity.answer(listener, permissions, grantResults);
		}
	}
}
