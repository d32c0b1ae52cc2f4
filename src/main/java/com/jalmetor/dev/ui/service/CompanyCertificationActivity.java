/*
 * Static screen that only inflates the certification layout; every lifecycle and network callback
 * is empty, so no extra is read here.
 */
package com.jalmetor.dev.ui.service;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.BaseActivity;

/**
 * 企业认证: 说明企业用户的认证方式 (flag 标明从哪里进入)
 */
public class CompanyCertificationActivity extends BaseActivity {

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_company_certification;
	}

	@Override
	public void initView() {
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
