/*
 * Read-only nearby-resume entry. Coordinates are doubles, while skills and work years are text.
 * Serializable, so a whole entry can go through Java serialization.
 */
package com.jalmetor.dev.model;

import java.io.Serializable;
import java.util.List;

/**
 * 附近的简历(90037): 位置、姓名、工作年限、技能、头像和简历详情页地址
 */
public class ResumeBean implements Serializable {

	private int id;
	private int userId;
	private String realName;
	private double latitude;
	private double longitude;
	private String knowledge;
	private String jobAgeValue;
	private String clientResumePhoto;
	private String detailUrl;

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public String getRealName() {
		return realName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getKnowledge() {
		return knowledge;
	}

	public String getJobAgeValue() {
		return jobAgeValue;
	}

	public String getClientResumePhoto() {
		return clientResumePhoto;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	/**
	 * Wrapper whose public resume list holds the entries; it is null until set.
	 */
	public static class ResumeReq {
		public List<ResumeBean> resume;
	}
}
