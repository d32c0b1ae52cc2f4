/*
 * Read-only ranking entry with an image URL and a target page URL; there are no setters.
 */
package com.jalmetor.dev.model;

/**
 * 达人秀历史排行的一项: 排行图片和点开后的网页地址
 */
public class RankBean {

    private String imgUrl;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
