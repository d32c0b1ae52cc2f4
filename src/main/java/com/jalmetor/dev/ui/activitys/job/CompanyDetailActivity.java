/*
 * Shows a fixed company detail layout; the only behaviour is the title's back view closing the
 * screen.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.os.Bundle;
import android.view.View;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

/**
 * 公司详情页(与职位详情页一样是静态页面)
 */
public class CompanyDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_detail);
		// No data is loaded; everything on the screen comes from the layout.
		findViewById(R.id.left_res_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
