/*
 * Runs the same bind-phone flow, changing only the title shown.
 */
package com.jalmetor.dev.ui.login;

import com.jalmetor.dev.R;

/**
 * 更换手机号: 与绑定相同, 新号码验证后替换旧号码
 */
public class ChangePhoneActivity extends BindPhoneActivity {

	@Override
	protected int getTitleRes() {
		return R.string.change_phone;
	}
}
