/*
 * Shows a dialog-style screen with a tag name field. Cancel, submit and the back key all close it
 * the same way: they finish the screen and play the alpha_out animation.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

public class AddTypeActivity extends BaseActivity implements View.OnClickListener{

	private EditText tagNameEdit;
	private Button submitBtn;
	private Button cancelBtn;
	private String tagName ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_type);
		// Touches outside the window are ignored, so the screen closes only through its buttons or
		// the back key.
		setFinishOnTouchOutside(false);//点击Dialog之外区域不关闭
		initView();
	}

	private void initView() {
		tagNameEdit = (EditText) findViewById(R.id.tag_name);
		cancelBtn = (Button)findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		submitBtn = (Button)findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();
			// Called after finish so alpha_out applies to this screen's exit, with no enter
			// animation for the screen beneath.
			overridePendingTransition(R.anim.alpha_out, 0);
			break;
		case R.id.submit_btn:
			finish();
			overridePendingTransition(R.anim.alpha_out, 0);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the same fade-out runs instead of the default
		// close; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.alpha_out, 0);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
