/*
 * Hosts a one-page ViewPager whose only page is MyGroupFragment. It also has a back icon that
 * finishes the activity and a private-group label that opens PrivateChatActivity. The activity is
 * the click listener only for that label, so its onClick starts the private chat screen without
 * checking which view was clicked.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseFragmentActivity;
import com.jalmetor.dev.ui.activitys.groupchat.fragment.MyGroupFragment;

public class GroupMainActivity extends BaseFragmentActivity implements View.OnClickListener{
	private TextView general_group_text;
	private TextView private_group_text;
	private ViewPager content_viewpager;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_groupchat);
		private_group_text = (TextView) getView(R.id.private_group_text);
		private_group_text.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content_viewpager = (ViewPager) getView(R.id.content_viewpager);
		content_viewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
	}

	@Override
	public void onClick(View v) {
		startActivity(new android.content.Intent(this, PrivateChatActivity.class));
	}

	/**
	 * FragmentStatePagerAdapter builds pages on demand through getItem. With getCount returning 1,
	 * only position 0 is ever requested, so the null default is not returned.
	 */
	class MyFragmentAdapter extends FragmentStatePagerAdapter {
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			switch (position) {
			case 0:
				f = new MyGroupFragment();
				break;
			default:
				break;
			}
			return f;
		}

		@Override
		public int getCount() {
			return 1;
		}
	}

	/**
	 * Called by GroupMainPageListener with the selected page index.
	 */
	public static void setCurrentPage(GroupMainActivity activity, int index) {
	}

}
