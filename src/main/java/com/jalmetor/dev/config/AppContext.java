package com.jalmetor.dev.config;

import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.ui.loginmvp.UserModel;

/**
 * 另一版页面看到的登录状态和当前用户: 和 AppData 是同一个登录用户
 */
public class AppContext {

	private static final AppContext instance = new AppContext();

	public static AppContext getInstance() {
		return instance;
	}

	public boolean isHasLogined() {
		return 1 == MyApplication.hasLogin;
	}

	public UserModel.UserInfo getUserInfo() {
		UserData user = AppData.getInstance().getLoginUser();
		return new UserModel.UserInfo(user.getNickName(), user.getPhone());
	}
}
