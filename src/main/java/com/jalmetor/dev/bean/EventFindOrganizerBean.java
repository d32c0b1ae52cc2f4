/*
 * Read-only organizer entry: id, name, image address, last match date as text, and the page to
 * open.
 */
package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项. */
public class EventFindOrganizerBean {
    private int id;
    private String name;
    private String clientFileUrl;
    private String lastMatchDate;
    private String pageUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClientFileUrl() {
        return clientFileUrl;
    }

    public String getLastMatchDate() {
        return lastMatchDate;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
