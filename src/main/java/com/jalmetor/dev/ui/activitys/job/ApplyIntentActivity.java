/*
 * Collects a job-intent form. Tapping the job row or the salary row opens a picker for result, and
 * onActivityResult copies the picked text into the matching field; the city is typed in directly.
 * Both title buttons only close the screen.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.CommonListSelectActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPositionActivity;

/**
 * 应聘意向: 意向岗位, 意向城市, 期望薪资
 */
public class ApplyIntentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for the two pickers; they must differ so onActivityResult can send each result
	 * to the right field.
	 */
	private static final int JOB = 0;
	private static final int SALARY = 1;

	private TextView jobText;
	private EditText cityEdit;
	private TextView salaryText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_intent);
		findViewById(R.id.left_res_title).setOnClickListener(this);
		findViewById(R.id.right_txt_title).setOnClickListener(this);
		findViewById(R.id.job_view).setOnClickListener(this);
		findViewById(R.id.salary_view).setOnClickListener(this);
		jobText = (TextView) findViewById(R.id.job_text);
		cityEdit = (EditText) findViewById(R.id.city_text);
		salaryText = (TextView) findViewById(R.id.salary_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_res_title:
			case R.id.right_txt_title:
				finish();
				break;
			case R.id.job_view:
				startActivityForResult(new Intent(this, SelectPositionActivity.class), JOB);
				break;
			case R.id.salary_view:
				Intent intent = new Intent(this, CommonListSelectActivity.class);
				// The "tag" extra tells the shared list picker which list to show; its result
				// carries the choice under "salary".
				intent.putExtra("tag", "salary");
				startActivityForResult(intent, SALARY);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK carries a choice, so a picker closed with back leaves the field
		// unchanged. The position picker returns its text under "name" and the salary picker under
		// "salary".
		if (resultCode == RESULT_OK) {
			if (requestCode == JOB) {
				jobText.setText(data.getStringExtra("name"));
			} else if (requestCode == SALARY) {
				salaryText.setText(data.getStringExtra("salary"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
