/*
 * Carries the media attached to one resume: server and local paths for a video and a voice
 * recording, the video cover image, their durations and ids, plus record keys, timestamps and a
 * deletion flag. Every field is a String with a plain getter and setter, so nothing here parses,
 * validates or links values. Durations and dates go in and come out as whatever text the caller
 * set, and any field never set reads as null.
 */
package com.jalmetor.dev.model.ResumeInformation;

public class ResumeMrrck {
    private String id;//     主键
    /**
     * Links this record to its resume. It is set separately from userId, and the two are never
     * checked against each other.
     */
    private String resumeId;//简历ID
    private String videoResume;//视频简历服务器地址路径
    private String voiceResume;//语音简历服务器地址路径
    /**
     * The duration is kept as text, not a number, so callers must parse it themselves. An unset or
     * non-numeric value passes through unchanged, and videoSeconds below follows the same rule.
     */
    private String voiceSeconds;//语音简历时长
    private String videoPhoto;//视频简历首页图
    private String createDate;//创建时间
    private String updateDate;//修改时间
    private String delStatus;//删除状态
    private String userId;//用户ID

    private String videoSeconds;//视频简历时长
    private String voiceId;//语音ID
    /**
     * The client paths mirror the server paths above as separate fields. Setting one never updates
     * its counterpart, so callers must keep both sides in step.
     */
    private String clientVideoResume;//视频简历本地地址路径
    private String clientVideoPhoto;//视频简历首页图本地地址路径
    private String clientVoiceResume;//语音简历本地地址路径
    private String videoId;//视频ID

    public String getVideoSeconds() {
        return videoSeconds;
    }

    public void setVideoSeconds(String videoSeconds) {
        this.videoSeconds = videoSeconds;
    }

    public String getClientVideoResume() {
        return clientVideoResume;
    }

    public void setClientVideoResume(String clientVideoResume) {
        this.clientVideoResume = clientVideoResume;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getVideoPhoto() {
        return videoPhoto;
    }

    public void setVideoPhoto(String videoPhoto) {
        this.videoPhoto = videoPhoto;
    }

    public String getVoiceSeconds() {
        return voiceSeconds;
    }

    public void setVoiceSeconds(String voiceSeconds) {
        this.voiceSeconds = voiceSeconds;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getVideoResume() {
        return videoResume;
    }

    public void setVideoResume(String videoResume) {
        this.videoResume = videoResume;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClientVideoPhoto() {
        return clientVideoPhoto;
    }

    public void setClientVideoPhoto(String clientVideoPhoto) {
        this.clientVideoPhoto = clientVideoPhoto;
    }

    public String getClientVoiceResume() {
        return clientVoiceResume;
    }

    public void setClientVoiceResume(String clientVoiceResume) {
        this.clientVoiceResume = clientVoiceResume;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getVoiceResume() {
        return voiceResume;
    }

    public void setVoiceResume(String voiceResume) {
        this.voiceResume = voiceResume;
    }

    public String getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(String delStatus) {
        this.delStatus = delStatus;
    }
}
