/*
 * Read-only record of the page URL and share title, text, image and URL for the planner
 * introduction; it exposes getters only.
 */
package com.jalmetor.dev.bean;

/**
 * 我的方案: 策划师介绍 (apiPlan.action 500007 的 planIntroduce)
 */
public class PlanIntroduceEntity {

	private String loadUrl;
	private String shareTitle;
	private String shareContent;
	private String shareImg;
	private String shareUrl;

	public String getLoadUrl() {
		return loadUrl;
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
