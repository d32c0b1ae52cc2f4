/*
 * Event carrying a group identifier and two counts, count and allCount. All three are fixed at
 * construction and can only be read back through getters.
 */
package com.jalmetor.dev.eventbus;

/**
 * @Description: 推送获取阿里云实时推送消息
 */

public class PushCSEvent {
	
	private String groupId;
	
	private int count;
	
	private int allCount;
	
	public PushCSEvent(String groupId, int count, int allCount) {
		this.groupId = groupId;
		this.count = count;
		this.allCount = allCount;
	}
	
	public String getGroupId() {
		return groupId;
	}
	
	public int getCount() {
		return count;
	}
	
	public int getAllCount() {
		return allCount;
	}
}
