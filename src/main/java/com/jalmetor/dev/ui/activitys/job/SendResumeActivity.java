/*
 * Shows the send-resume screen with a cancel button; the cancel button or the Back key closes it
 * with the alpha_out exit animation, and a touch outside the window does not close it.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

public class SendResumeActivity extends BaseActivity implements OnClickListener{
	private TextView cancelBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_resume);
		setFinishOnTouchOutside(false);
		initView();
	}
	private void initView() {
		cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();
			overridePendingTransition(R.anim.alpha_out, 0);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back so the default handling does not close the screen a second
		// way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.alpha_out, 0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
