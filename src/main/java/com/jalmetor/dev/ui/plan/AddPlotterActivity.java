/*
 * Screen that only sets its title on the shared plan title layout; value, listener and network
 * callbacks are empty, so no request is made and any result is ignored.
 */
package com.jalmetor.dev.ui.plan;

import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.BaseActivity;

/**
 * 添加策划师介绍 (flag 0); 代码里没有提交的接口, 只显示标题
 */
public class AddPlotterActivity extends BaseActivity {

	@Override
	protected int getCurrentLayoutID() {
		// The same layout is used by PublishPlanCaseActivity.
		return R.layout.activity_plan_title;
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.plan_title_tv)).setText("添加策划师介绍");
	}

	@Override
	public void initValue() {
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
