/*
 * Collects a free-text activity description and returns it to the caller as the "remark" extra
 * with RESULT_OK. The back button just finishes without setting a result, so the caller sees the
 * default cancelled result.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

public class ActivityRemarkActivity extends BaseActivity implements
		OnClickListener {
	private ImageView back;
	private TextView submit;
	private EditText activityRemark;
	/**
	 * Overwritten from the field on each submit, so this initial empty value is never returned.
	 */
	private String remark = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_remark);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);

		submit = (TextView) findViewById(R.id.right_txt_title);
		submit.setOnClickListener(this);

		activityRemark = (EditText) findViewById(R.id.activity_remark);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res_title:
			finish();
			break;
		case R.id.right_txt_title:
			remark = activityRemark.getText().toString();
			// Only non-empty text is returned, and whitespace-only text still counts as non-empty;
			// empty text keeps the screen open and shows a prompt.
			if (!"".equals(remark)) {
				Intent intent = new Intent();
				intent.putExtra("remark", remark);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(ActivityRemarkActivity.this, "请输入活动描述！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
