/*
 * Cached chat group with its members, plus checks that sort customer-service groups by groupType.
 */
package com.jalmetor.dev.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个群 (AppContext 缓存); 字段由读取它的代码 (services/MKIMGroupManager) 补充
 */
public class GroupEntity {

	private int id;
	private String otherId;
	private String groupName;
	/** 客服群的类别: 1 商城, 2 小红娘猎聘, 3 纹秀, 4 红妆, 5 订单, 6 店务 */
	private String groupType;
	private int userId;
	private String nickName;
	private String clientThumbGroupPhoto;
	private int memberNum;
	/**
	 * Starts as an empty list; the getter returns this same mutable list, not a copy.
	 */
	private List<GroupUserEntity> groupUserList = new ArrayList<GroupUserEntity>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOtherId() {
		return otherId;
	}

	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupType() {
		return groupType;
	}

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getClientThumbGroupPhoto() {
		return clientThumbGroupPhoto;
	}

	public void setClientThumbGroupPhoto(String clientThumbGroupPhoto) {
		this.clientThumbGroupPhoto = clientThumbGroupPhoto;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public List<GroupUserEntity> getGroupUserList() {
		return groupUserList;
	}

	public boolean isCustomerGroupOfType(int type) {
		// Exact string match: type 3 matches "3". A null groupType matches nothing.
		return String.valueOf(type).equals(groupType);
	}

	public boolean isCustomerGroup() {
		// Must be exactly one digit from 1 to 6: "4" passes, while "14", "" and null fail.
		return groupType != null && groupType.matches("[1-6]");
	}

	/** 旧版客服群: 名字是客服群, 却没有客服群的类别 */
	public boolean isOldCustomerGroup() {
		return !isCustomerGroup() && groupName != null && groupName.contains("客服_");
	}
}
