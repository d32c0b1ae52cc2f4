/*
 * Read-only group member: numeric user id, nickname and chat-service user name.
 */
package com.jalmetor.dev.bean;

/**
 * 群里的一个成员
 */
public class GroupUserEntity {

	private int userId;
	private String nickName;
	private String leanCloudUserName;

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getLeanCloudUserName() {
		return leanCloudUserName;
	}
}
