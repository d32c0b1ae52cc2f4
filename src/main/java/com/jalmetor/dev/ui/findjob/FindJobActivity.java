/*
 * Hosts FindJobFragment in a title-less activity.
 */
package com.jalmetor.dev.ui.findjob;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.jalmetor.dev.R;

/** 找工作: 承载职位列表 FindJobFragment */
public class FindJobActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findjob);
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.findjob_content, new FindJobFragment()).commit();
		}
	}
}
