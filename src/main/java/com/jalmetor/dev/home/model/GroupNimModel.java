/*
 * Read-only holder for the group list reply: the list sits at body.group with GroupEntity entries,
 * and both levels stay null until filled.
 */
package com.jalmetor.dev.home.model;

import com.jalmetor.dev.bean.GroupEntity;

import java.util.List;

/**
 * 我的群列表报文的应答 (body.group)
 */
public class GroupNimModel {

	private Body body;

	public Body getBody() {
		return body;
	}

	public static class Body {
		private List<GroupEntity> group;

		public List<GroupEntity> getGroup() {
			return group;
		}
	}
}
