/*
 * Shows the training-experience screen: the back icon closes it, and the add text opens
 * AddTrainExActivity with plain startActivity, so no result returns here.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

/**
 * 培训经历
 */
public class TrainExperienceActivity extends BaseActivity implements OnClickListener{
	private ImageView back;
	private TextView addTrainEx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_experience);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		
		addTrainEx = (TextView) findViewById(R.id.add_train_ex);
		addTrainEx.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		// Declared before the switch because only the add case assigns and uses it; the back case
		// finishes instead.
		Intent intent ;
		switch (v.getId()) {
		case R.id.left_res_title:
			finish();
			break;
		case R.id.add_train_ex:
			intent = new Intent(this,AddTrainExActivity.class);
			startActivity(intent);
			break;
		}
	}
	
}
