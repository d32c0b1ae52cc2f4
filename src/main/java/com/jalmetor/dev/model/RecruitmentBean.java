/*
 * Read-only job posting with about thirty fields covering identities, job terms, salary,
 * requirements, place, contact and end date. It has getters only; no method here writes a field.
 * Choice fields pair an id with display text, and coded fields are plain ints.
 */
package com.jalmetor.dev.model;

/**
 * 企业发布或编辑的招聘职位 (90007, 90008 的请求内容)
 */
public class RecruitmentBean {

    /**
     * Ints default to 0 when not set, so a jobId of 0 cannot be told apart from a missing one.
     */
    private int jobId;
    private int userId;
    private int companyId;
    private int positionId;
    private String jobName;
    private int jobType;
    private int isMarry;
    private String cityCode;
    /**
     * Salary is held three ways: a choice id, its display text and a from/to range. Nothing here
     * keeps them consistent, so salaryFrom 5000 with salaryTo 3000 is stored as it is.
     */
    private int salaryId;
    private String salaryValue;
    private int salaryFrom;
    private int salaryTo;
    private int houseSupport;
    private String jobIntroduce;
    private int gender;
    private String age;
    private String education;
    private String jobAge;
    private int needNum;
    /**
     * knowledge and goodAt each pair an id string with a label string. Each is a single string, so
     * several choices share one piece of text.
     */
    private String knowledgeId;
    private String knowledge;
    private String goodAtId;
    private String goodAt;
    private String workAddress;
    private String arriveTime;
    /**
     * Coordinates are doubles here, unlike the string coordinates in LocationBean, so moving
     * values between the two needs parsing or formatting.
     */
    private double longitude;
    private double latitude;
    private int voiceSeconds;
    private String contactName;
    private String contactPhone;
    private String resumeEmail;
    /**
     * Dates are plain text; no format is enforced.
     */
    private String endDate;
    private int delStatus;

    public int getJobId() {
        return jobId;
    }

    public int getUserId() {
        return userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getPositionId() {
        return positionId;
    }

    public String getJobName() {
        return jobName;
    }

    public int getJobType() {
        return jobType;
    }

    public int getIsMarry() {
        return isMarry;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getSalaryId() {
        return salaryId;
    }

    public String getSalaryValue() {
        return salaryValue;
    }

    public int getSalaryFrom() {
        return salaryFrom;
    }

    public int getSalaryTo() {
        return salaryTo;
    }

    public int getHouseSupport() {
        return houseSupport;
    }

    public String getJobIntroduce() {
        return jobIntroduce;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getEducation() {
        return education;
    }

    public String getJobAge() {
        return jobAge;
    }

    public int getNeedNum() {
        return needNum;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public String getGoodAtId() {
        return goodAtId;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getVoiceSeconds() {
        return voiceSeconds;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getResumeEmail() {
        return resumeEmail;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getDelStatus() {
        return delStatus;
    }
}
