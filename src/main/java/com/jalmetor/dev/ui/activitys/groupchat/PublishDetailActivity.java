/*
 * Shows a title, time and body text passed in as Intent extras on a single detail screen.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

public class PublishDetailActivity extends BaseActivity {
	private TextView tvTitle, tvTime, tvContent;
	private String title, time, content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_msgcollectiondetail);
		// getData must run before initView, because initView copies the fields it fills into the
		// TextViews; a missing extra leaves its field null.
		this.getData();
		this.initView();

	}

	// 获取数据
	private void getData() {
		Intent intent = this.getIntent();
		title = intent.getStringExtra("title");
		time = intent.getStringExtra("time");
		content = intent.getStringExtra("content");
	}

	private void initView() {
		tvTitle = (TextView) this.getView(R.id.title);
		tvTime = (TextView) this.getView(R.id.time);
		tvContent = (TextView) this.getView(R.id.content);
		tvTitle.setText(title);
		tvTime.setText(time);
		tvContent.setText(content);
	}
}
