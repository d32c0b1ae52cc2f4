/*
 * Editable honor entry: name and time have setters, while the id and the display value keep what
 * was parsed, so setHonorTime does not refresh honorTimeValue.
 */
package com.jalmetor.dev.bean;

/**
 * 简历的一项个人荣誉; honorTime 为 yyyy-M-d, honorTimeValue 为服务器给出的显示用年月
 */
public class ResumeHonorExperienceEntity {

	private int id;
	private String honorName;
	private String honorTime;
	private String honorTimeValue;

	public int getId() {
		return id;
	}

	public String getHonorName() {
		return honorName;
	}

	public void setHonorName(String honorName) {
		this.honorName = honorName;
	}

	public String getHonorTime() {
		return honorTime;
	}

	public void setHonorTime(String honorTime) {
		this.honorTime = honorTime;
	}

	public String getHonorTimeValue() {
		return honorTimeValue;
	}
}
