/*
 * Read-only entry for a hot item's detail: author name and avatar, a file address with its type
 * and size, and distance text.
 */
package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项. */
public class EventHotDetailRightBean {
    private String nickName;
    private String clientHeadPicUrl;
    private String clientFileUrl;
    /**
     * These three are strings, unlike the int fields of EventFindCongyezheBean, so they must be
     * converted before use as numbers.
     */
    private String fileType;
    private String width;
    private String height;
    private String kmDistance;

    public String getNickName() {
        return nickName;
    }

    public String getClientHeadPicUrl() {
        return clientHeadPicUrl;
    }

    public String getClientFileUrl() {
        return clientFileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getKmDistance() {
        return kmDistance;
    }
}
