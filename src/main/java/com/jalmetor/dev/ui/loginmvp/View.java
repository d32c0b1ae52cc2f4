/*
 * Callbacks the login Presenter calls on the main thread once a request finishes or fails.
 */
package com.jalmetor.dev.ui.loginmvp;

import com.jalmetor.dev.bean.BaseBean;

/**
 * 登录页: 登录结果, 验证码已发送, 请求失败
 */
public interface View {

	void doPhoneSuccess(UserModel userModel);

	void doWeChatSuccess(UserModel userModel);

	void doQQSuccess(UserModel userModel);

	void doOnFail();

	void getValiCode(BaseBean baseBean);
}
