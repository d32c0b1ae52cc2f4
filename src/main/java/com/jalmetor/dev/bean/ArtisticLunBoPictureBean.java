/*
 * Read-only carousel entry: an image address and the link it opens, null when absent.
 */
package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项. */
public class ArtisticLunBoPictureBean {
    private String clientImgUrl;
    private String url;

    public String getClientImgUrl() {
        return clientImgUrl;
    }

    public String getUrl() {
        return url;
    }
}
