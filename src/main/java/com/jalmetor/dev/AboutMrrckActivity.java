/*
 * Shows the installed version name on the about screen. Only initValue does work; the other
 * BaseActivity callbacks are empty because the page has no input and makes no requests.
 */
package com.jalmetor.dev;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.jalmetor.dev.ui.activitys.BaseActivity;

/**
 * 关于红妆客: 应用名与版本
 */
public class AboutMrrckActivity extends BaseActivity {

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_about_mrrck;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initValue() {
		// Stays empty if the package lookup throws, so the label still renders, with a blank
		// version instead of failing.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, version));
	}

	@Override
	public void bindListener() {
	}

	@Override
	public <T> void onSuccess(int requestCode, T result) {
	}

	@Override
	public <T> void onFailed(int requestCode, T result) {
	}
}
