/*
 * Write-only member entry sent when creating a group; userId is a string here.
 */
package com.jalmetor.dev.bean;

/**
 * 建群请求里的一个成员
 */
public class GroupUserDTO {

	private String userId;
	private String nickName;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
