/*
 * Static registry: each login or registration screen adds itself, and finishAll closes every one
 * still open and then empties the list for the next flow.
 */
package com.jalmetor.dev.ui.activitys.login;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录/注册流程中打开的页面, 注册完成后一起关闭
 */
public class LoginCollector {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void finishAll() {
		for (Activity activity : activities) {
			// Activities that are already finishing are skipped so finish is not called on them
			// twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
