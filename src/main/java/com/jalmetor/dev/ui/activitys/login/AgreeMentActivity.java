/*
 * Shows the privacy agreement from a fixed layout; the title's back view closes it.
 */
package com.jalmetor.dev.ui.activitys.login;

import android.os.Bundle;
import android.view.View;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

/**
 * 隐私协议页面
 */
public class AgreeMentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All of the text comes from the layout; nothing is loaded at runtime.
		setContentView(R.layout.activity_agreement);
		findViewById(R.id.left_res_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
