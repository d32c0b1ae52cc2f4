/*
 * Read-only home carousel image and the page it opens.
 */
package com.jalmetor.dev.bean;

/**
 * 商城首页的一张轮播图: 图片和点开的网页
 */
public class MallPicture {

    private String img;
    private String link;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
