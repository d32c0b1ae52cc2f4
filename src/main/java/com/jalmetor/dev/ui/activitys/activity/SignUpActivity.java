/*
 * Shows one activity's picture, name, address, time, fee and head counts from the launching
 * intent, and the logged-in user's name, gender, age and phone. Tapping the title bar's right text
 * sends a sign-up request. The remark is read from its edit field only at that tap; every other
 * submitted value is fixed when the screen is constructed. On success a local broadcast carrying
 * ACTION "joinActivity" is sent and the screen closes; on failure it stays open with a toast.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ActivityDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sign-up form for one activity; the activity's values come from the launching intent's extras,
 * the contact details from the logged-in user.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private TextView submit;
	private ImageView activityImg;
	private TextView activityName;
	private TextView activityAddress;
	private TextView activityTime;
	private TextView activityPay;
	private TextView pNum;
	private TextView totalPNum;
	private LocalBroadcastManager localBroadcastManager;
	private String activityId = "";
	/**
	 * Field initializers run at construction, before onCreate, so the login user is read once per
	 * screen instance; concatenating with "" turns the id into its string form.
	 */
	private String userId = "" + AppData.getInstance().getLoginUser().getUserId();
	/**
	 * The age, gender and contact fields are the logged-in user's, read like userId, and are never
	 * changed in this class, so these exact values are both shown and submitted.
	 */
	private String age = ageOf(AppData.getInstance().getLoginUser().getBirthDate());
	private String gender = AppData.getInstance().getLoginUser().getGender();
	/**
	 * Overwritten from remarkEdit on every submit tap, so an empty field sends "".
	 */
	private String remark="";
	private String contactName=AppData.getInstance().getLoginUser().getNickName();
    private String contactPhone=AppData.getInstance().getLoginUser().getPhone();
	private TextView nameText;
	private TextView sexText;
	private TextView ageText;
	private TextView phoneText;
	private EditText remarkEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		// Kept in a field because the request's success callback uses it to announce the sign-up.
		localBroadcastManager = LocalBroadcastManager.getInstance(this); 
		initView();
	}
	
	private void initView(){
		back = (ImageView)findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		submit = (TextView)findViewById(R.id.right_txt_title);
		submit.setOnClickListener(this);
		
		Intent intent = getIntent();
		// "0" if the launcher omits the extra; it is passed on unchecked to the sign-up request.
		activityId = "" + intent.getIntExtra("activityId", 0);
		
		activityImg = (ImageView)findViewById(R.id.activity_img);
		activityName = (TextView)findViewById(R.id.activity_name);
		activityAddress = (TextView)findViewById(R.id.activity_address);
		activityTime = (TextView)findViewById(R.id.activity_time);
		activityPay = (TextView)findViewById(R.id.activity_pay);
		pNum = (TextView)findViewById(R.id.pnum);
		totalPNum = (TextView)findViewById(R.id.total_pnum);
		
		BitmapUtils bitmapUtils = new BitmapUtils(SignUpActivity.this);
		bitmapUtils.display(activityImg, intent.getStringExtra("activityUrl"));
		activityName.setText(intent.getStringExtra("activityName"));
		activityAddress.setText(intent.getStringExtra("activityAddress"));
		activityTime.setText(intent.getStringExtra("activityTime"));
		activityPay.setText(intent.getStringExtra("activityPay"));
		// Head counts are int extras that fall back to 0, while the texts above are string extras;
		// a missing string extra gives null, which a TextView shows as empty.
		pNum.setText("" + intent.getIntExtra("activityPNum", 0));
		totalPNum.setText("" + intent.getIntExtra("activityTotalPNum", 0));
		
		nameText = (TextView)findViewById(R.id.name);
		nameText.setText(contactName);
		sexText = (TextView)findViewById(R.id.sex);
		// Gender "1" shows the male label; any other value, including null, shows the female
		// label.
		if("1".equals(gender)){
			sexText.setText("男");
		}else{
			sexText.setText("女");
		}
		ageText = (TextView)findViewById(R.id.age);
		ageText.setText(age);
		phoneText = (TextView)findViewById(R.id.phone);
		phoneText.setText(contactPhone);
		remarkEdit = (EditText)findViewById(R.id.remark);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_res_title:
			finish();
			break;
		case R.id.right_txt_title:
			// The remark is taken at submit time so the latest edit is sent.
			remark = remarkEdit.getText().toString();
			joinActivity();
			break;
		}
	}
	
	/**
	 * Whole years since a "yyyy-MM-dd" birth date; "" when there is none.
	 */
	private static String ageOf(String birthDate) {
		// Guards the substring calls below, which need at least the ten characters of
		// "yyyy-MM-dd".
		if (birthDate == null || birthDate.length() < 10) {
			return "";
		}
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		// Month-day parts compare correctly as text because both are zero-padded "MM-dd"; e.g.
		// today's "03-05" against a birth "07-20" compares lower, so a year difference of 34
		// becomes 33.
		int age = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(birthDate.substring(0, 4));
		// One year less while this year's birthday is still to come.
		return "" + (today.substring(5).compareTo(birthDate.substring(5, 10)) < 0 ? age - 1 : age);
	}

	private void joinActivity(){
		// Sends the values captured at construction together with the remark just read; nothing is
		// checked locally before the request.
		ActivityDataLogic.getInstance().attendActivityWithUsetInfo(activityId, userId, age, gender, remark, contactName, contactPhone, new HttpCallback() {
			
			@Override
			public void onSuccess(Object body) {
				// Receivers registered for this action on the local broadcast manager can tell a
				// sign-up apart by the "ACTION" extra.
				Intent joinIntent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
				joinIntent.putExtra("ACTION", "joinActivity");
				localBroadcastManager.sendBroadcast(joinIntent);
				finish();
			}
			
			@Override
			public void onFailed(String error) {
				// Duration 0 is Toast.LENGTH_SHORT; the screen is not finished, so the user can
				// tap submit again.
				Toast.makeText(SignUpActivity.this, "ERROR!", 0).show();
				LogUtil.e("joinActivity", error);
			}
		});
	}
}
