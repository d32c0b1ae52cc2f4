/*
 * Mutable entry in an activity list. It keeps the server's values as strings, even the counts,
 * times and flags. Only isChecked is a real boolean; it is local selection state kept beside the
 * parsed fields and starts false.
 */
package com.jalmetor.dev.model;

/**
 * 我的活动 / TA的活动 列表中的一项 (50005, 50013), 各字段按服务器给的文字保存
 */
public class ActivityBean {

	private String activityId;
	private String coverPhoto;
	private String title;
	/**
	 * A single String, so several types arrive as one piece of text; splitting it is left to
	 * callers.
	 */
	private String typeList;
	/**
	 * Times are raw text, so comparing them requires parsing them into dates first.
	 */
	private String startTime;
	private String endTime;
	private String applyEndTime;
	private String activeAddress;
	/**
	 * Counts are strings, so checking whether an activity is full means parsing applyNum and
	 * applyMaxNum. For example, "12" and "20" leave 8 places.
	 */
	private String applyNum;
	private String applyMaxNum;
	private String createUserId;
	/**
	 * id and activityId are separate fields, and nothing here links them.
	 */
	private String id;
	/**
	 * A flag held as text rather than a boolean, so compare it as a string.
	 */
	private String isApply;
	private boolean isChecked;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getCoverPhoto() {
		return coverPhoto;
	}

	public void setCoverPhoto(String coverPhoto) {
		this.coverPhoto = coverPhoto;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTypeList() {
		return typeList;
	}

	public void setTypeList(String typeList) {
		this.typeList = typeList;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getApplyEndTime() {
		return applyEndTime;
	}

	public void setApplyEndTime(String applyEndTime) {
		this.applyEndTime = applyEndTime;
	}

	public String getActiveAddress() {
		return activeAddress;
	}

	public void setActiveAddress(String activeAddress) {
		this.activeAddress = activeAddress;
	}

	public String getApplyNum() {
		return applyNum;
	}

	public void setApplyNum(String applyNum) {
		this.applyNum = applyNum;
	}

	public String getApplyMaxNum() {
		return applyMaxNum;
	}

	public void setApplyMaxNum(String applyMaxNum) {
		this.applyMaxNum = applyMaxNum;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsApply() {
		return isApply;
	}

	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
