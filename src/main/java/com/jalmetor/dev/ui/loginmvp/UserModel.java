package com.jalmetor.dev.ui.loginmvp;

/**
 * 登录返回的用户
 */
public class UserModel {

	public static class UserInfo {

		private final String nickName;
		private final String phone;

		public UserInfo(String nickName, String phone) {
			this.nickName = nickName;
			this.phone = phone;
		}

		public String getNickName() {
			return nickName;
		}

		public String getPhone() {
			return phone;
		}
	}
}
