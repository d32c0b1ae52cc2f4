/*
 * Shows a job's details and routes taps: the company button opens CompanyDetailActivity, the
 * send-resume button opens SendResumeActivity, and the left title image closes the screen.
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
 * 职位详情页
 */
public class JobDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back,more;
	private ImageView toCompanyBtn;
	private TextView sendResumeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_detail);
		initView();
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);

		more = (ImageView) findViewById(R.id.right_res_title);
		more.setOnClickListener(this);

		toCompanyBtn = (ImageView) findViewById(R.id.to_company_btn);
		toCompanyBtn.setOnClickListener(this);
		
		sendResumeBtn = (TextView) findViewById(R.id.send_resume_btn);
		sendResumeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// intent is assigned separately in each case that opens a screen; neither case adds
		// extras, so the opened screens receive no job or company data from here.
		Intent intent;
		switch (v.getId()) {

			case R.id.to_company_btn://公司详情页
				 intent = new Intent(this, CompanyDetailActivity.class);
				 startActivity(intent);
			

				break;
		    case R.id.send_resume_btn://投递简历页
		    	 intent = new Intent(this, SendResumeActivity.class);
				 startActivity(intent);
				break;
				
			case R.id.left_res_title://返回
				this.finish();
				break;

		}

	}

}
