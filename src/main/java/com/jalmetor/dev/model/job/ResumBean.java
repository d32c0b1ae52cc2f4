/*
 * Read-only résumé record. Every field is a String with a getter, and there are no setters or
 * constructor, so values can only arrive through reflection on the field names. Because fields are
 * sent by name, renaming one changes the key it travels under.
 */
package com.jalmetor.dev.model.job;

/**
 * 在线简历(文字与多媒体简历)的字段, 提交简历时按字段名发给服务器
 */
public class ResumBean {

    private String birthDate;
    /**
     * Paired with bossTypeId. The same name-plus-Id or name-plus-Code pattern repeats for
     * knowledge, likeCitys and likeJobs.
     */
    private String bossType;
    private String bossTypeId;
    private String cityCode;
    private String expectSalary;
    private String gender;
    private String houseSupport;
    private String isMarry;
    private String isPublic;
    private String jobAge;
    private String knowledge;
    private String knowledgeId;
    private String likeCitys;
    /**
     * likeCitys and likeCitysCode are single Strings despite the plural names, so several cities
     * have to share one string.
     */
    private String likeCitysCode;
    private String likeJobs;
    private String likeJobsId;
    private String phone;
    private String positionId;
    private String realName;
    private String resumeStatus;
    private String userId;
    private String videoRemark;
    /**
     * videoSeconds and voiceSeconds are Strings, not numbers, so callers parse them before doing
     * any arithmetic.
     */
    private String videoSeconds;
    private String videoTitle;
    private String voiceRemark;
    private String voiceSeconds;
    private String voiceTitle;

    /**
     * Getters return the stored reference as is; a field that was never filled returns null.
     */
    public String getBirthDate() {
        return birthDate;
    }

    public String getBossType() {
        return bossType;
    }

    public String getBossTypeId() {
        return bossTypeId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getExpectSalary() {
        return expectSalary;
    }

    public String getGender() {
        return gender;
    }

    public String getHouseSupport() {
        return houseSupport;
    }

    public String getIsMarry() {
        return isMarry;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getJobAge() {
        return jobAge;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getLikeCitys() {
        return likeCitys;
    }

    public String getLikeCitysCode() {
        return likeCitysCode;
    }

    public String getLikeJobs() {
        return likeJobs;
    }

    public String getLikeJobsId() {
        return likeJobsId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getRealName() {
        return realName;
    }

    public String getResumeStatus() {
        return resumeStatus;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoRemark() {
        return videoRemark;
    }

    public String getVideoSeconds() {
        return videoSeconds;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVoiceRemark() {
        return voiceRemark;
    }

    public String getVoiceSeconds() {
        return voiceSeconds;
    }

    public String getVoiceTitle() {
        return voiceTitle;
    }
}
