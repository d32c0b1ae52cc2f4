/*
 * Holds the evaluation part of a resume: availability, housing support, skills, desired jobs,
 * cities and salary, preferred boss type, strengths, and job and training experience lists. Many
 * choices come as two String fields, a code or id plus a display name or value, each with its own
 * setter, so nothing keeps a pair in agreement. The two experience lists are stored and returned
 * by reference, so a caller that changes a returned list changes this object's state.
 */
package com.jalmetor.dev.model.ResumeInformation;

import java.util.List;

public class ResumeWord {
    private String id;//主键
    private String resumeId;//简历ID
    private String arriveDate;//到岗时间
    private String arriveDateName;//到岗时间名称
    private String houseSupport;//是否有房产支撑
    private String houseSupportName;//是否有房产支撑名称
    private String knowledge;//所掌握的工具或技能
    private String likeJobs;//意向工种
    /**
     * Each experience is a plain String, not a structured entry. The list is null if never set, so
     * callers should check before iterating.
     */
    private List<String> resumeJobExperienceList;//工作经验
    private List<String> resumeTrainExperienceList ;//培训经历
    private String likeCitys;//意向城市
    private String expectSalary;//意向工资
    private String expectSalaryValue;//意向工资名称
    private String bossType;//理想的老板
    private String goodAt;//擅长/希望面对的问题
    private String createDate;//创建时间
    private String updateDate;//修改时间
    private String delStatus;//删除状态
    /**
     * These id fields each sit beside the text field with the same stem (bossType, likeJobs,
     * knowledge, goodAt). Each is read and written only through its own accessors.
     */
    private String bossTypeId;
    private String likeJobsId;
    private String knowledgeId;
    private String goodAtId;
    private String userId;// 用户ID
    /**
     * This code sits beside likeCitys and is set through its own setter, so changing the city text
     * does not update it.
     */
    private String likeCitysCode;

    /**
     * jobType and jobTypeName form a second job field next to likeJobs and likeJobsId. The code
     * keeps them separate and never copies one into the other.
     */
    private String jobType;//工种ID
    private String jobTypeName;//工种名称

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }

    public String getJobTypeName() {
        return jobTypeName;
    }

    public void setJobTypeName(String jobTypeName) {
        this.jobTypeName = jobTypeName;
    }

    public String getBossType() {
        return bossType;
    }

    public void setBossType(String bossType) {
        this.bossType = bossType;
    }

    public String getLikeJobs() {
        return likeJobs;
    }

    public void setLikeJobs(String likeJobs) {
        this.likeJobs = likeJobs;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result alters this
     * object.
     */
    public List<String> getResumeTrainExperienceList() {
        return resumeTrainExperienceList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too. Passing null clears the field.
     */
    public void setResumeTrainExperienceList(List<String> resumeTrainExperienceList) {
        this.resumeTrainExperienceList = resumeTrainExperienceList;
    }

    public String getLikeCitys() {
        return likeCitys;
    }

    public void setLikeCitys(String likeCitys) {
        this.likeCitys = likeCitys;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHouseSupport() {
        return houseSupport;
    }

    public void setHouseSupport(String houseSupport) {
        this.houseSupport = houseSupport;
    }

    public String getExpectSalaryValue() {
        return expectSalaryValue;
    }

    public void setExpectSalaryValue(String expectSalaryValue) {
        this.expectSalaryValue = expectSalaryValue;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getExpectSalary() {
        return expectSalary;
    }

    public void setExpectSalary(String expectSalary) {
        this.expectSalary = expectSalary;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLikeJobsId() {
        return likeJobsId;
    }

    public void setLikeJobsId(String likeJobsId) {
        this.likeJobsId = likeJobsId;
    }

    public String getHouseSupportName() {
        return houseSupportName;
    }

    public void setHouseSupportName(String houseSupportName) {
        this.houseSupportName = houseSupportName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(String delStatus) {
        this.delStatus = delStatus;
    }

    public String getGoodAtId() {
        return goodAtId;
    }

    public void setGoodAtId(String goodAtId) {
        this.goodAtId = goodAtId;
    }

    /**
     * The same by-reference rule as the training list applies: the returned list is the live
     * field.
     */
    public List<String> getResumeJobExperienceList() {
        return resumeJobExperienceList;
    }

    public void setResumeJobExperienceList(List<String> resumeJobExperienceList) {
        this.resumeJobExperienceList = resumeJobExperienceList;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getBossTypeId() {
        return bossTypeId;
    }

    public void setBossTypeId(String bossTypeId) {
        this.bossTypeId = bossTypeId;
    }

    public String getArriveDateName() {
        return arriveDateName;
    }

    public void setArriveDateName(String arriveDateName) {
        this.arriveDateName = arriveDateName;
    }

    public String getLikeCitysCode() {
        return likeCitysCode;
    }

    public void setLikeCitysCode(String likeCitysCode) {
        this.likeCitysCode = likeCitysCode;
    }
}
