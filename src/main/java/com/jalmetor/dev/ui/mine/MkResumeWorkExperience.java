/*
 * Holds one work-experience entry of a résumé: the company, a position id and name, a knowledge
 * code with its name, start and end times as text, and the work content. Every field is a plain
 * value reached through accessors with no checks, so empty or null values pass through as given.
 */
package com.jalmetor.dev.ui.mine;

/**
 * 简历的一条工作经历; endTimeStr 为显示用的结束时间 (可为 "至今")
 */
public class MkResumeWorkExperience {

	/**
	 * Readable but with no setter here, so a new instance holds 0.
	 */
	private int id;
	private String companyName;
	private int positionId;
	private String positionName;
	private String knowledgeCode;
	private String knowledgeName;
	private String startTime;
	/**
	 * Has a setter only; the readable end of a job is endTimeStr.
	 */
	private String endTime;
	private String endTimeStr;
	private String workContent;

	public int getId() {
		return id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getPositionId() {
		return positionId;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getKnowledgeCode() {
		return knowledgeCode;
	}

	public void setKnowledgeCode(String knowledgeCode) {
		this.knowledgeCode = knowledgeCode;
	}

	public String getKnowledgeName() {
		return knowledgeName;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public String getWorkContent() {
		return workContent;
	}

	public void setWorkContent(String workContent) {
		this.workContent = workContent;
	}
}
