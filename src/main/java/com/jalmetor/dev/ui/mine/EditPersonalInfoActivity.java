/*
 * Hosts InfoEditFragment full-screen and listens on the event bus from creation to destruction,
 * closing itself when an UploadOkEvent arrives.
 */
package com.jalmetor.dev.ui.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.UploadOkEvent;
import com.jalmetor.dev.ui.newmine.InfoEditFragment;

/**
 * 编辑个人资料: 内嵌个人信息页的编辑资料 (InfoEditFragment), 保存成功后以 RESULT_OK 返回
 */
public class EditPersonalInfoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Events.register(this);
		// Adds the fragment only on first creation; after a restore the fragment manager brings it
		// back, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InfoEditFragment()).commit();
		}
	}

	/** InfoEditFragment 保存成功后发出 */
	public void onEventMainThread(UploadOkEvent event) {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		Events.unregister(this);
		super.onDestroy();
	}
}
