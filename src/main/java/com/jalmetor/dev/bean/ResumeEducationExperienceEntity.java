/*
 * Editable education entry. School, education code, code display value, major and start and end
 * dates all have setters. The id and the two time display values have only getters and keep what
 * was parsed.
 */
package com.jalmetor.dev.bean;

/**
 * 简历的一条教育经历; 时间为 yyyy-M-d, *Value 为服务器给出的显示用年月
 */
public class ResumeEducationExperienceEntity {

	private int id;
	private String schoolName;
	/**
	 * educationCode and educationCodeValue are set separately; when the code changes, the display
	 * value must be updated too, because nothing here links them.
	 */
	private String educationCode;
	private String educationCodeValue;
	private String majorName;
	/**
	 * Setting inStartTime or outEndTime does not refresh inStartTimeValue or outEndTimeValue, so
	 * those keep showing the parsed dates.
	 */
	private String inStartTime;
	private String inStartTimeValue;
	private String outEndTime;
	private String outEndTimeValue;

	public int getId() {
		return id;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getEducationCode() {
		return educationCode;
	}

	public void setEducationCode(String educationCode) {
		this.educationCode = educationCode;
	}

	public String getEducationCodeValue() {
		return educationCodeValue;
	}

	public void setEducationCodeValue(String educationCodeValue) {
		this.educationCodeValue = educationCodeValue;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public String getInStartTime() {
		return inStartTime;
	}

	public void setInStartTime(String inStartTime) {
		this.inStartTime = inStartTime;
	}

	public String getInStartTimeValue() {
		return inStartTimeValue;
	}

	public String getOutEndTime() {
		return outEndTime;
	}

	public void setOutEndTime(String outEndTime) {
		this.outEndTime = outEndTime;
	}

	public String getOutEndTimeValue() {
		return outEndTimeValue;
	}
}
