/*
 * Activity type with a read-only id and label. isChecked is local selection state that starts
 * false and is changed through setIsCecked.
 */
package com.jalmetor.dev.model;

/**
 * 活动类型 (50010 的 typeList)
 */
public class ActivityTypeBean {

	private int id;
	private String activeValue;
	private boolean isChecked;

	public int getId() {
		return id;
	}

	public String getActiveValue() {
		return activeValue;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsCecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
