package com.jalmetor.dev.ui.mine;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.BaseActivity;

/**
 * 修改企业信息: 企业审核未通过时从搜索简历进入, 说明如何修改后重新提交审核
 */
public class EditCompInfoActivity extends BaseActivity {

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_edit_comp_info;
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
