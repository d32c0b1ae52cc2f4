/*
 * Reuses ChooseGroupActivity's list screen and swaps in only its own layout, which must carry the
 * same list_targets and tv_targets_empty ids.
 */
package com.jalmetor.dev.ui.im;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.chat.ChooseGroupActivity;

/**
 * 选择联系人: 把名片图片 (IMAGE) 发到云信会话 (useType 4 为发名片). 云信不可重建, 本机没有会话, 列表为空时显示提示
 */
public class AddressListSearchActivity extends ChooseGroupActivity {

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_address_list_search;
	}
}
