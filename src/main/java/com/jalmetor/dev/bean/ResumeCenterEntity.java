/*
 * Read-only view of the user's resume. It holds personal details, code and display-name pairs for
 * coded choices, and four experience lists whose element types come from two different packages.
 * No field has a setter, so every value stays exactly as it was filled.
 */
package com.jalmetor.dev.bean;

import com.jalmetor.dev.ui.mine.MkResumeWorkExperience;

import java.util.List;

/**
 * 我的简历 (findMyResume.action 的 data): 基本信息, 代码和显示值, 工作/教育/培训/荣誉经历
 */
public class ResumeCenterEntity {

	private String realName;
	private String gender;
	/**
	 * age is kept as an int next to the string birthDate; nothing here keeps the two consistent.
	 */
	private int age;
	private String birthDate;
	private String phone;
	private String isMarry;
	/**
	 * jobAge is the code and jobAgeName its display text. education with educationName and
	 * expectSalary with expectSalaryName follow the same pairing, so read the *Name field for
	 * display and the int for matching.
	 */
	private int jobAge;
	private String jobAgeName;
	private int jobType;
	private int education;
	private String educationName;
	private int expectSalary;
	private String expectSalaryName;
	/**
	 * likeJobs is display text and likeJobsId holds the matching ids, each as one string.
	 * likeCitys with likeCitysCode, knowledge with knowledgeId, and fringeBenefits with
	 * fringeBenefitsId pair the same way.
	 */
	private String likeJobs;
	private String likeJobsId;
	private String likeCitys;
	private String likeCitysCode;
	private String knowledge;
	private String knowledgeId;
	private String fringeBenefits;
	private String fringeBenefitsId;
	private String resumeStatus;
	private String clientResumePhoto;
	/**
	 * Work experience uses MkResumeWorkExperience from the UI package, unlike the three
	 * bean-package lists after it.
	 */
	private List<MkResumeWorkExperience> experiencelist;
	private List<ResumeEducationExperienceEntity> resumeEducationExperienceEntityList;
	private List<ResumeTrainExperienceEntity> resumeTrainExperienceEntityList;
	private List<ResumeHonorExperienceEntity> resumeHonorExperienceEntityList;

	public String getRealName() {
		return realName;
	}

	public String getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getPhone() {
		return phone;
	}

	public String getIsMarry() {
		return isMarry;
	}

	public int getJobAge() {
		return jobAge;
	}

	public String getJobAgeName() {
		return jobAgeName;
	}

	public int getJobType() {
		return jobType;
	}

	public int getEducation() {
		return education;
	}

	public String getEducationName() {
		return educationName;
	}

	public int getExpectSalary() {
		return expectSalary;
	}

	public String getExpectSalaryName() {
		return expectSalaryName;
	}

	public String getLikeJobs() {
		return likeJobs;
	}

	public String getLikeJobsId() {
		return likeJobsId;
	}

	public String getLikeCitys() {
		return likeCitys;
	}

	public String getLikeCitysCode() {
		return likeCitysCode;
	}

	public String getKnowledge() {
		return knowledge;
	}

	public String getKnowledgeId() {
		return knowledgeId;
	}

	public String getFringeBenefits() {
		return fringeBenefits;
	}

	public String getFringeBenefitsId() {
		return fringeBenefitsId;
	}

	public String getResumeStatus() {
		return resumeStatus;
	}

	public String getClientResumePhoto() {
		return clientResumePhoto;
	}

	/**
	 * The lists are returned as held, not copied, and are null if never filled, so check them
	 * before iterating.
	 */
	public List<MkResumeWorkExperience> getExperiencelist() {
		return experiencelist;
	}

	public List<ResumeEducationExperienceEntity> getResumeEducationExperienceEntityList() {
		return resumeEducationExperienceEntityList;
	}

	public List<ResumeTrainExperienceEntity> getResumeTrainExperienceEntityList() {
		return resumeTrainExperienceEntityList;
	}

	public List<ResumeHonorExperienceEntity> getResumeHonorExperienceEntityList() {
		return resumeHonorExperienceEntityList;
	}
}
