/*
 * Screen for entering one free-text value, where the caller names the field with the "tag" string
 * extra; the title shows the work-address label only when tag is "workaddress", and saving returns
 * the trimmed text under that same tag as the extra key.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.utils.ToastUtil;

/**
 * 通用文字描述: "tag" 指定填写哪一项(workaddress 工作地点), 保存后以 tag 为键返回所填文字
 */
public class CommonDescriptionActivity extends BaseActivity implements View.OnClickListener {

	private String tag;
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_description);
		tag = getIntent().getStringExtra("tag");
		((TextView) findViewById(R.id.center_txt_title)).setText("workaddress".equals(tag) ? "工作地点" : "描述");
		findViewById(R.id.left_res_title).setOnClickListener(this);
		findViewById(R.id.right_txt_title).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.content_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_res_title:
				finish();
				break;
			case R.id.right_txt_title:
				String content = contentEdit.getText().toString().trim();
				// Text that is blank after trimming, such as "   ", is refused with a toast and
				// the screen stays open.
				if (TextUtils.isEmpty(content)) {
					ToastUtil.showShortToast("请输入内容");
					return;
				}
				Intent intent = new Intent();
				// The key is whatever tag the caller passed, so the caller reads the result back
				// with that tag; the back button finishes without setting any result.
				intent.putExtra(tag, content);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
}
