/*
 * Read-only response bean: data holds one PersonInfo with a numeric id, profile text fields and
 * two nested lists for personal tags and member tags. Nothing here has a setter, so values come
 * only through whatever fills the private fields. Text fields such as distance and the dates stay
 * raw strings, and formatting is left to callers.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

/**
 * 个人信息接口返回 (findUserInfo): 资料、个人标签和会员标签
 */
public class UserInfo extends BaseBean {

	/**
	 * Stays null unless filled, and getData returns it unchanged, so callers must handle null.
	 */
	private PersonInfo data;

	public PersonInfo getData() {
		return data;
	}

	public static class PersonInfo {
		private int id;
		private String leanCloudUserName;
		private String nickName;
		private String positionName;
		private String introduce;
		/**
		 * Distance is kept as text, so no unit conversion or parsing happens here.
		 */
		private String kmDistance;
		private String clientThumbHeadPicUrl;
		private String clientLastEditDate;
		private String appearPlace;
		private String hobby;
		private String remark;
		private String createDate;
		/**
		 * Either list may be null rather than empty when absent; the getters return the stored
		 * list, not a copy.
		 */
		private List<TagInfo> personalTagList;
		private List<VipTagInfo> userVipEntityList;

		public int getId() {
			return id;
		}

		public String getLeanCloudUserName() {
			return leanCloudUserName;
		}

		public String getNickName() {
			return nickName;
		}

		public String getPositionName() {
			return positionName;
		}

		public String getIntroduce() {
			return introduce;
		}

		public String getKmDistance() {
			return kmDistance;
		}

		public String getClientThumbHeadPicUrl() {
			return clientThumbHeadPicUrl;
		}

		public String getClientLastEditDate() {
			return clientLastEditDate;
		}

		public String getAppearPlace() {
			return appearPlace;
		}

		public String getHobby() {
			return hobby;
		}

		public String getRemark() {
			return remark;
		}

		public String getCreateDate() {
			return createDate;
		}

		public List<TagInfo> getPersonalTagList() {
			return personalTagList;
		}

		public List<VipTagInfo> getUserVipEntityList() {
			return userVipEntityList;
		}

		/**
		 * One personal tag with its display text and color string exactly as received.
		 */
		public static class TagInfo {
			private String tagName;
			private String color;

			public String getTagName() {
				return tagName;
			}

			public String getColor() {
				return color;
			}
		}

		/**
		 * vipType is an int code that nothing here interprets.
		 */
		public static class VipTagInfo {
			private String vipName;
			private int vipType;

			public String getVipName() {
				return vipName;
			}

			public int getVipType() {
				return vipType;
			}
		}
	}
}
