/*
 * Read-only match entry on an organizer's detail page: title, image, start and end dates, address,
 * apply count, status and page link.
 */
package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项. */
public class EventOrganizerDetailRightBean {
    private int id;
    private String title;
    private String clientFileUrl;
    private String clientStartDate;
    private String clientEndDate;
    private String clientAddress;
    /**
     * The apply count comes as display text, not a number.
     */
    private String applyCountView;
    /**
     * Status code as sent by the server; this class gives its values no meaning.
     */
    private int matchStatus;
    private String pageUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getClientFileUrl() {
        return clientFileUrl;
    }

    public String getClientStartDate() {
        return clientStartDate;
    }

    public String getClientEndDate() {
        return clientEndDate;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public String getApplyCountView() {
        return applyCountView;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
