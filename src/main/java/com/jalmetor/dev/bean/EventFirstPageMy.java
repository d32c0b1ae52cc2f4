package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项. */
public class EventFirstPageMy {
    private int id;
    private String title;
    private String createDate;
    private String clientFileUrl;
    private String pageUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getClientFileUrl() {
        return clientFileUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
