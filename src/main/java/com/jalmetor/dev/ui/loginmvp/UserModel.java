/*
 * Holds the login reply: BaseBean's status and message, plus data for the logged-in user. UserInfo
 * carries the profile and nests a Token holding the session uUID and a CompanyEntity holding only
 * an id. Screens such as BindPhoneActivity and InfoEditFragment change fields on the UserInfo
 * taken from AppContext, then save it back with setLocalUser.
 */
package com.jalmetor.dev.ui.loginmvp;

import com.jalmetor.dev.bean.BaseBean;

/**
 * 登录返回: status, message, data 为登录用户
 */
public class UserModel extends BaseBean {

	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	/**
	 * 当前登录用户 (AppContext 保存的就是它)
	 */
	public static class UserInfo {

		/**
		 * id and userId are separate numbers: id goes into the bind-phone and profile-edit
		 * requests, while userId is used for the order list and the résumé summary.
		 */
		private int id;
		private int userId;
		private Token token;
		private String phone;
		private String nickName;
		private String realName;
		private String gender;
		private String leanCloudUserName;
		private String leanCloudId;
		private String saveFlag;
		private String positionName;
		private String appearPlace;
		private String introduce;
		private String clientThumbHeadPicUrl;
		private String myJobUrl;
		private int resumeId;
		private CompanyEntity companyEntity;

		public UserInfo() {
		}

		/**
		 * Partial user with only a nickname and phone; every other field keeps its default, such
		 * as null strings and id 0.
		 */
		public UserInfo(String nickName, String phone) {
			this.nickName = nickName;
			this.phone = phone;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public Token getToken() {
			return token;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getRealName() {
			return realName;
		}

		public String getGender() {
			return gender;
		}

		public String getLeanCloudUserName() {
			return leanCloudUserName;
		}

		public String getLeanCloudId() {
			return leanCloudId;
		}

		public String getSaveFlag() {
			return saveFlag;
		}

		public void setSaveFlag(String saveFlag) {
			this.saveFlag = saveFlag;
		}

		public String getPositionName() {
			return positionName;
		}

		public void setPositionName(String positionName) {
			this.positionName = positionName;
		}

		public String getAppearPlace() {
			return appearPlace;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public String getClientThumbHeadPicUrl() {
			return clientThumbHeadPicUrl;
		}

		public void setClientThumbHeadPicUrl(String clientThumbHeadPicUrl) {
			this.clientThumbHeadPicUrl = clientThumbHeadPicUrl;
		}

		public String getMyJobUrl() {
			return myJobUrl;
		}

		public int getResumeId() {
			return resumeId;
		}

		public void setResumeId(int resumeId) {
			this.resumeId = resumeId;
		}

		/**
		 * May be null; InfoCompanyFragment treats null as having no company.
		 */
		public CompanyEntity getCompanyEntity() {
			return companyEntity;
		}
	}

	/**
	 * 登录会话: uUID 为会话号
	 */
	public static class Token {
		private String uUID;
		private int userId;

		public String getuUID() {
			return uUID;
		}

		public int getUserId() {
			return userId;
		}
	}

	/**
	 * Only the company id is kept; InfoCompanyFragment formats it into its text.
	 */
	public static class CompanyEntity {
		private int id;

		public int getId() {
			return id;
		}
	}
}
