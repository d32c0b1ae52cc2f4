/*
 * Mostly read-only record of one plan case as parsed from the response. It holds the ids, the
 * title and type names, a page URL, open and show flags with an alert message, and share title,
 * text, image and URL.
 */
package com.jalmetor.dev.bean;

/**
 * 我的方案: 一个案例 (apiPlan.action 500007 的 data[]); openFlag 0 关闭 1 开启, showFlag 0 不可编辑 (提示 alertMsg)
 */
public class PlanCaseEntity {

	private int id;
	private int userId;
	private String title;
	private String caseTypeName;
	private String shopTypeName;
	private String loadUrl;
	/**
	 * openFlag is the only field with a setter, so callers can change the open state in place;
	 * every other field stays as parsed.
	 */
	private int openFlag;
	private int showFlag;
	private String alertMsg;
	private String shareTitle;
	private String shareContent;
	private String shareImg;
	private String shareUrl;

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public String getTitle() {
		return title;
	}

	public String getCaseTypeName() {
		return caseTypeName;
	}

	public String getShopTypeName() {
		return shopTypeName;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public int getOpenFlag() {
		return openFlag;
	}

	public void setOpenFlag(int openFlag) {
		this.openFlag = openFlag;
	}

	public int getShowFlag() {
		return showFlag;
	}

	public String getAlertMsg() {
		return alertMsg;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareImg() {
		return shareImg;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
