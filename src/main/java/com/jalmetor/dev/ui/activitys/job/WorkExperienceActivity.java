/*
 * Work-experience screen with a back button that finishes it and an add button that opens
 * AddWorkExActivity; this screen loads and saves no data itself.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

/**
 * 工作经历
 */
public class WorkExperienceActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView addWorkEx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_experience);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		addWorkEx = (TextView) findViewById(R.id.add_work_ex);
		addWorkEx.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the two views registered in initView send clicks here; any other id matches no case
		// and does nothing.
		switch (view.getId()) {
			case R.id.left_res_title:
				finish();
				break;
			case R.id.add_work_ex:
				Intent intent = new Intent(this,AddWorkExActivity.class);
				startActivity(intent);
				break;
		}
	}
}
