/*
 * Screen for entering a maximum number of participants. Tapping the title bar's right text returns
 * the typed value to the caller as the string extra "totalPNum" with RESULT_OK. Tapping the left
 * image closes the screen without setting a result.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

public class SetMaxPeopleActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView submit;
	private EditText numEdit;
	private String num="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_max_people);
		initView();
	}
	
	private void initView(){
		back = (ImageView)findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		submit = (TextView)findViewById(R.id.right_txt_title);
		submit.setOnClickListener(this);
		numEdit = (EditText)findViewById(R.id.num_edit);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_res_title:
			finish();
			break;
		case R.id.right_txt_title:
			num = numEdit.getText().toString();
			// Only an empty field is rejected; this code does not parse the text, so any non-empty
			// input is returned exactly as typed.
			if("".equals(num)){
				Toast.makeText(this, "请输入限制人数！", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("totalPNum", num);
			this.setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
