package com.jalmetor.dev.ui.im;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.BaseActivity;

import java.util.ArrayList;

/**
 * 黑名单: 云信好友服务里被拉黑的人 (云信不可重建, 本机没有拉黑记录, 列表为空时显示提示)
 */
public class DefriendListActivity extends BaseActivity {

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_defriend_list;
	}

	@Override
	public void initView() {
		ListView list = (ListView) findViewById(R.id.list_defriend);
		list.setEmptyView(findViewById(R.id.tv_defriend_empty));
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
