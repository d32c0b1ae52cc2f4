/*
 * Read-only record of one returned work item: a client file URL, its file type, a length in
 * seconds, and a width and height.
 */
package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项. */
public class MyInfoMyWorkBean {
    private String clientFileUrl;
    private String fileType;
    private int fileSeconds;
    /**
     * Width and height are strings, so callers must parse them before any arithmetic.
     */
    private String width;
    private String height;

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
