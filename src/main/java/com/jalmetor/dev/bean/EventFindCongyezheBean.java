/*
 * Read-only practitioner entry: name, file and avatar addresses, file type with width and height,
 * distance text and a detail page.
 */
package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项. */
public class EventFindCongyezheBean {
    private int id;
    private String nickName;
    private String clientFileUrl;
    private String clientThumbHeadPicUrl;
    /**
     * Numeric here, while EventHotDetailRightBean keeps fileType, width and height as strings.
     */
    private int fileType;
    private int width;
    private int height;
    /**
     * Distance arrives as display text, not a number.
     */
    private String kmDistance;
    private String pageUrl;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getClientFileUrl() {
        return clientFileUrl;
    }

    public String getClientThumbHeadPicUrl() {
        return clientThumbHeadPicUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getKmDistance() {
        return kmDistance;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
