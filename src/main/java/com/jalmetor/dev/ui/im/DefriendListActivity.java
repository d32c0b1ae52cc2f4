/*
 * Shows the blacklist screen by reusing everything in ChooseGroupActivity and supplying only its
 * own layout.
 */
package com.jalmetor.dev.ui.im;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.chat.ChooseGroupActivity;

/**
 * 黑名单: 云信好友服务里被拉黑的人 (云信不可重建, 本机没有拉黑记录, 列表为空时显示提示)
 */
public class DefriendListActivity extends ChooseGroupActivity {

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_defriend_list;
	}
}
