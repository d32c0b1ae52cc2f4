/*
 * Shows a list of targets with an empty-state tip. initView binds the ListView to its tip and to
 * an adapter, and the request callbacks do nothing.
 */
package com.jalmetor.dev.ui.chat;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.BaseActivity;

import java.util.ArrayList;

/**
 * 选择群聊: 把名片图片 (IMAGE) 发到云信会话 (useType 4 为发名片). 云信不可重建, 本机没有会话, 列表为空时显示提示
 */
public class ChooseGroupActivity extends BaseActivity {

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_choose_group;
	}

	@Override
	public void initView() {
		ListView list = (ListView) findViewById(R.id.list_targets);
		// setEmptyView makes the ListView show the tip whenever the adapter has no rows.
		list.setEmptyView(findViewById(R.id.tv_targets_empty));
		// The adapter wraps a fresh empty ArrayList, so the list opens with no rows and the tip is
		// what appears.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
	}

	@Override
	public void initValue() {
	}

	@Override
	public void bindListener() {
	}

	@Override
	public <T> void onSuccess(int requestCode, T result) {
	}

	@Override
	public <T> void onFailed(int requestCode, T result) {
	}
}
