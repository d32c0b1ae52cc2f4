/*
 * Customer-service staff record whose customerType string lists the group categories it serves.
 */
package com.jalmetor.dev.bean;

/**
 * 一个客服 (AppContext 缓存); 字段由读取它的代码 (services/MKIMGroupManager) 补充
 */
public class CustomerfEntity {

	private int userId;
	private String nickName;
	/** 负责的客服群类别, 如 "1,4" */
	private String customerType;

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getCustomerType() {
		return customerType;
	}

	public boolean isCustomerofType(int type) {
		// Substring check: with "1,4", type 4 matches and type 2 does not. A null customerType
		// never matches.
		return customerType != null && customerType.contains(String.valueOf(type));
	}
}
