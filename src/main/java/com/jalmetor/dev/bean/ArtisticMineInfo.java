/*
 * Read-only profile summary for the user's own page: identity, position and city text,
 * introduction, avatar and resume addresses, and four counters. Nothing in the class writes the
 * fields, so values not filled by parsing stay 0 or null.
 */
package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项. */
public class ArtisticMineInfo {
    private int id;
    private String nickName;
    private String positionName;
    private String cityName;
    private String introduce;
    private String clientThumbHeadPicUrl;
    private String clientResumeUrl;
    /**
     * The counters are plain ints, so a missing count shows as 0 rather than blank.
     */
    private int followedTimes;
    private int followingTimes;
    private int likedTimes;
    private int likingTimes;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getClientThumbHeadPicUrl() {
        return clientThumbHeadPicUrl;
    }

    public String getClientResumeUrl() {
        return clientResumeUrl;
    }

    public int getFollowedTimes() {
        return followedTimes;
    }

    public int getFollowingTimes() {
        return followingTimes;
    }

    public int getLikedTimes() {
        return likedTimes;
    }

    public int getLikingTimes() {
        return likingTimes;
    }
}
