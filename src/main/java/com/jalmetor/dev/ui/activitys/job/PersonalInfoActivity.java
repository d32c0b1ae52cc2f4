/*
 * Collects a user's personal details on one form. Name, phone, email and qq are typed in, while
 * the other rows are filled by pickers: a shared list screen for gender, education, work time and
 * marriage, a position screen, a city screen and a date dialog. Each picker screen is started with
 * one of the request-code constants, and onActivityResult copies the returned string into the
 * matching TextView. On submit, isDateLegal reads every widget back into the string fields and
 * checks the required ones in a fixed order.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.CommonListSelectActivity;
import com.jalmetor.dev.ui.activitys.common.SelectCityActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPositionActivity;
import com.jalmetor.dev.views.MyDateTimePicker;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements
		OnClickListener {
	private ImageView back;
	private TextView submit;
	private EditText realNameEdit;
	private LinearLayout genderView;
	private TextView genderText;
	private LinearLayout birthdayView;
	private TextView birthdayText;
	private LinearLayout jobView;
	private TextView jobText;
	private LinearLayout homeView;
	private TextView homeText;
	private LinearLayout educationView;
	private TextView educationText;
	private LinearLayout workTimeView;
	private TextView workTimeText;
	private LinearLayout marryView;
	private TextView marryText;
	private EditText phoneEdit;
	private EditText emailEdit;
	private EditText qqEdit;
	/**
	 * These fields start empty and are only refreshed by isDateLegal, so between submits they can
	 * differ from what the screen shows.
	 */
	private String realName = "";
	private String gender = "";
	private String birthday = "";
	private String job = "";
	private String home = "";
	private String education = "";
	private String workTime = "";
	private String marry = "";
	private String phone = "";
	private String email = "";
	private String qq = "";
	/**
	 * Request codes for startActivityForResult; the list picker also receives them as the
	 * "requestCode" extra, and they must stay distinct so onActivityResult can tell which row to
	 * fill.
	 */
	public static final int GENDER = 0;
	public static final int BIRTHDAY = 1;
	public static final int JOB = 2;
	public static final int HOME = 3;
	public static final int EDUCATION = 4;
	public static final int WORKTIME = 5;
	public static final int MARRY = 6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		initView();
	}

	/**
	 * Every view is bound here before any click can arrive; the picker rows, back icon and submit
	 * text get this activity as listener, while the edit texts are only read on submit.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);

		submit = (TextView) findViewById(R.id.right_txt_title);
		submit.setOnClickListener(this);

		realNameEdit = (EditText) findViewById(R.id.real_name_text);

		genderView = (LinearLayout) findViewById(R.id.gender_view);
		genderView.setOnClickListener(this);

		genderText = (TextView) findViewById(R.id.gender_text);

		birthdayView = (LinearLayout) findViewById(R.id.birthday_view);
		birthdayView.setOnClickListener(this);

		birthdayText = (TextView) findViewById(R.id.birthday_text);

		jobView = (LinearLayout) findViewById(R.id.job_view);
		jobView.setOnClickListener(this);

		jobText = (TextView) findViewById(R.id.job_text);

		homeView = (LinearLayout) findViewById(R.id.home_view);
		homeView.setOnClickListener(this);

		homeText = (TextView) findViewById(R.id.home_text);

		educationView = (LinearLayout) findViewById(R.id.education_view);
		educationView.setOnClickListener(this);

		educationText = (TextView) findViewById(R.id.education_text);

		workTimeView = (LinearLayout) findViewById(R.id.work_time_view);
		workTimeView.setOnClickListener(this);

		workTimeText = (TextView) findViewById(R.id.work_time_text);

		marryView = (LinearLayout) findViewById(R.id.marry_view);
		marryView.setOnClickListener(this);

		marryText = (TextView) findViewById(R.id.marry_text);

		phoneEdit = (EditText) findViewById(R.id.phone_text);

		emailEdit = (EditText) findViewById(R.id.email_text);

		qqEdit = (EditText) findViewById(R.id.qq_text);
	}

	/**
	 * Snapshots all eleven widgets, then tests real name, gender, birthday, job and home in that
	 * order, toasting only the first blank one; the other six fields may stay empty. Example: name
	 * typed and gender blank gives the gender toast and returns false without checking birthday.
	 */
	private boolean isDateLegal() {
		realName = realNameEdit.getText().toString();
		gender = genderText.getText().toString();
		birthday = birthdayText.getText().toString();
		job = jobText.getText().toString();
		home = homeText.getText().toString();
		education = educationText.getText().toString();
		workTime = workTimeText.getText().toString();
		marry = marryText.getText().toString();
		phone = phoneEdit.getText().toString();
		email = emailEdit.getText().toString();
		qq = qqEdit.getText().toString();
		// Stays false unless every required field passed, so any toast branch makes the method
		// return false.
		boolean flag = false;
		if ("".equals(realName)) {
			Toast.makeText(this, "请输入真实姓名！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(gender)) {
			Toast.makeText(this, "请选择性别！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(birthday)) {
			Toast.makeText(this, "请选择出生日期！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(job)) {
			Toast.makeText(this, "请选择现在岗位！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(home)) {
			Toast.makeText(this, "请选择现居地！", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res_title:
			finish();
			break;
		// The submit text runs the required-field check, which shows its own toast when a field is
		// blank.
		case R.id.right_txt_title:
			if(isDateLegal()){
				
			}
			break;
		case R.id.gender_view:
			// The "tag" extra picks which list the shared picker shows; onActivityResult reads the
			// answer back under an extra of the same name.
			Intent intent = new Intent(this,CommonListSelectActivity.class);
			intent.putExtra("tag", "gender");
			intent.putExtra("requestCode", GENDER);
			startActivityForResult(intent, GENDER);
			break;
		case R.id.birthday_view:
			// The date dialog is given birthdayText to fill directly, so this row needs no case in
			// onActivityResult.
			MyDateTimePicker myDateTimePicker = new MyDateTimePicker(this,"0000-00-00 00:00");
			myDateTimePicker.datePicKDialog(birthdayText);
			break;
		case R.id.job_view:
			// Position and city pickers get no extras; their answers come back under "name" and
			// "cityName".
			startActivityForResult(new Intent(this, SelectPositionActivity.class), JOB);
			break;
		case R.id.home_view:
			startActivityForResult(new Intent(this, SelectCityActivity.class), HOME);
			break;
		case R.id.education_view:
			Intent educationIntent = new Intent(this,CommonListSelectActivity.class);
			educationIntent.putExtra("tag", "education");
			educationIntent.putExtra("requestCode", EDUCATION);
			startActivityForResult(educationIntent, EDUCATION);
			break;
		case R.id.work_time_view:
			Intent workTimeIntent = new Intent(this,CommonListSelectActivity.class);
			workTimeIntent.putExtra("tag", "workTime");
			workTimeIntent.putExtra("requestCode", WORKTIME);
			startActivityForResult(workTimeIntent, WORKTIME);
			break;
		case R.id.marry_view:
			Intent marryIntent = new Intent(this,CommonListSelectActivity.class);
			marryIntent.putExtra("tag", "marry");
			marryIntent.putExtra("requestCode", MARRY);
			startActivityForResult(marryIntent, MARRY);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the previous text untouched. A list picker's extra key here
		// must match the "tag" sent in onClick.
		if(resultCode == RESULT_OK){
			// Dispatches on the request code sent from onClick, so each code must map to exactly
			// one row here.
			switch (requestCode) {
			case GENDER:
				genderText.setText(data.getStringExtra("gender"));
				break;
			case JOB:
				jobText.setText(data.getStringExtra("name"));
				break;
			case HOME:
				homeText.setText(data.getStringExtra("cityName"));
				break;
			case EDUCATION:
				educationText.setText(data.getStringExtra("education"));
				break;
			case WORKTIME:
				workTimeText.setText(data.getStringExtra("workTime"));
				break;
			case MARRY:
				marryText.setText(data.getStringExtra("marry"));
				break;

			default:
				break;
			}
		}
		
		// Called for every result, handled or not, so the base class still sees each one.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
