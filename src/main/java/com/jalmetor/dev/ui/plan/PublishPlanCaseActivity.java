/*
 * Title-only screen whose initView picks its title from the int flag extra. A value of 1 shows the
 * edit title, and any other value or a missing extra (default 0) shows the publish title. Every
 * other callback is empty.
 */
package com.jalmetor.dev.ui.plan;

import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.BaseActivity;

/**
 * 发布案例 (flag 1: 编辑案例 sourceId); 代码里没有发布的接口, 只显示标题
 */
public class PublishPlanCaseActivity extends BaseActivity {

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_plan_title;
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.plan_title_tv)).setText(getIntent().getIntExtra("flag", 0) == 1 ? "编辑案例" : "发布案例");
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
