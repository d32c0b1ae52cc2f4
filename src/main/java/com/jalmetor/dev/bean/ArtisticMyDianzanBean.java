/*
 * Liked-work item: the inherited MyInfoMyWorkBean fields plus author name, avatar, title, creation
 * time and like count, all read-only.
 */
package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项: 作品 (MyInfoMyWorkBean) 加上作者和点赞数. */
public class ArtisticMyDianzanBean extends MyInfoMyWorkBean {
    private String nickName;
    private String clientHeadPicUrl;
    private String title;
    /**
     * Kept as the raw text sent by the server; nothing here parses it.
     */
    private String createDate;
    private int likedTimes;

    public String getNickName() {
        return nickName;
    }

    public String getClientHeadPicUrl() {
        return clientHeadPicUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getLikedTimes() {
        return likedTimes;
    }
}
