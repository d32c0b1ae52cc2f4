/*
 * Shows the announcement-editing layout and nothing more: it binds no views, reads no extras and
 * returns no result.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.os.Bundle;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

public class EditGroupAnnouncementActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_group_ann_layout);
	}

}
