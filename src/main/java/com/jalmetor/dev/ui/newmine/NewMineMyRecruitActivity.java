/*
 * Shows the recruit screen with a title picked by the type extra.
 */
package com.jalmetor.dev.ui.newmine;

import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.BaseActivity;

/**
 * 我的招聘: type 0 现在招聘, 1 接收简历, 2 收藏简历, 3 邀请记录
 */
public class NewMineMyRecruitActivity extends BaseActivity {

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_mine_my_recruit;
	}

	@Override
	public void initView() {
		String[] titles = getResources().getStringArray(R.array.mine_recruit_titles);
		// The index is clamped into the title array, so a missing type gives 0 and out-of-range
		// values land on an end: with four titles, -1 shows the first and 7 shows the last.
		int type = getIntent().getIntExtra("type", 0);
		((TextView) findViewById(R.id.tv_recruit_title)).setText(titles[Math.max(0, Math.min(type, titles.length - 1))]);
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
