/*
 * Followed-user item: id, display name, avatar, introduction, and fan and work counts. All fields
 * are read-only and default to 0 or null.
 */
package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项. */
public class ArtisticMyGuanzhuBean {
    private int userId;
    private String aliasName;
    private String clientHeadPicUrl;
    private String introduce;
    /**
     * Plain ints, so a missing count reads 0.
     */
    private int fansCount;
    private int worksCount;

    public int getUserId() {
        return userId;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getClientHeadPicUrl() {
        return clientHeadPicUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getWorksCount() {
        return worksCount;
    }
}
