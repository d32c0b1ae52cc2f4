/*
 * Reuses the company certification screen unchanged except for its layout, which becomes the
 * edit-company-info page.
 */
package com.jalmetor.dev.ui.mine;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.service.CompanyCertificationActivity;

/**
 * 修改企业信息: 企业审核未通过时从搜索简历进入, 说明如何修改后重新提交审核
 */
public class EditCompInfoActivity extends CompanyCertificationActivity {

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_edit_comp_info;
	}
}
