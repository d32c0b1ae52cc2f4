/*
 * Read-only ad entry with an image URL and a target URL; there are no setters.
 */
package com.jalmetor.dev.model;

/**
 * 广告位上的一条广告: 图片和点开后的网页地址
 */
public class ADBean {
    private String imgUrl;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
