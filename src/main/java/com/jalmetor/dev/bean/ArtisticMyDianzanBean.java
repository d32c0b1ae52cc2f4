package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项. */
public class ArtisticMyDianzanBean {
    private String nickName;
    private String clientHeadPicUrl;
    private String title;
    private String createDate;
    private int likedTimes;
    private String clientFileUrl;
    private String fileType;
    private int fileSeconds;
    private String width;
    private String height;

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

    public String getClientFileUrl() {
        return clientFileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public int getFileSeconds() {
        return fileSeconds;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
