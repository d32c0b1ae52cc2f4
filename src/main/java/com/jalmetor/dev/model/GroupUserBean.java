/*
 * Serializable pair of a userId and a leanCloudId, both public Strings.
 */
package com.jalmetor.dev.model;

@SuppressWarnings("unused")
public class GroupUserBean extends BaseBean {
	public String userId;
	public String leanCloudId;
}
