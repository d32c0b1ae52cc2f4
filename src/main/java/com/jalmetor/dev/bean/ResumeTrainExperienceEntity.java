/*
 * Editable training entry. School, class name and begin and end dates have getters and setters,
 * the id can only be read, and userId can only be written.
 */
package com.jalmetor.dev.bean;

/**
 * 简历的一条培训经历; 时间为 yyyy-M-d
 */
public class ResumeTrainExperienceEntity {

	private int id;
	private int userId;
	private String schoolName;
	private String className;
	private String beginDate;
	private String endDate;

	public int getId() {
		return id;
	}

	/**
	 * userId has no getter; once set, it is only carried along inside the object.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
