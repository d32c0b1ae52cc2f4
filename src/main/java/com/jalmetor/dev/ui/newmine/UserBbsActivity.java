/*
 * Shows one user's posts in a single fragment chosen from the type extra, passing that user along
 * as otherId.
 */
package com.jalmetor.dev.ui.newmine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.BaseActivity;

/**
 * 某人的全部帖子: type 1 发布的 (PublishFragment), 其他为参与的 (TakeInFragment), otherId 为其用户
 */
public class UserBbsActivity extends BaseActivity {

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_user_bbs;
	}

	@Override
	public void initView() {
		// A missing type defaults to 1, so the published list opens when no extra is given; any
		// other value, such as 0 or 2, opens the joined list.
		int type = getIntent().getIntExtra("type", 1);
		((TextView) findViewById(R.id.tv_user_bbs_title)).setText(type == 1 ? R.string.publish_mine : R.string.join_mine);
		Fragment fragment = type == 1 ? new PublishFragment() : new TakeInFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("otherId", getIntent().getIntExtra("otherId", 0));
		fragment.setArguments(bundle);
		// replace swaps out whatever the container holds, so only one list is shown there.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_user_bbs, fragment).commit();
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
