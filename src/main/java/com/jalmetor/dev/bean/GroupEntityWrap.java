/*
 * Single-group response read from either body.group or data.groupInfo, depending on which reply it
 * came from; the other side stays null.
 */
package com.jalmetor.dev.bean;

/**
 * 一个群的应答: 群信息报文 (body.group) 或建群接口 (data.groupInfo)
 */
public class GroupEntityWrap extends BaseBean {

	private Body body;
	private Data data;

	public Body getBody() {
		return body;
	}

	public Data getData() {
		return data;
	}

	public static class Body {
		private GroupEntity group;

		public GroupEntity getGroup() {
			return group;
		}
	}

	public static class Data {
		private GroupEntity groupInfo;

		public GroupEntity getGroupInfo() {
			return groupInfo;
		}
	}
}
