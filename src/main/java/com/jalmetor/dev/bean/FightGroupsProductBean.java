/*
 * One product in a group-buy activity: id, image, title, price text, link and android_extra, all
 * read-only.
 */
package com.jalmetor.dev.bean;

/**
 * 拼团的一个商品; android_extra 有值时直接打开网页结算
 */
public class FightGroupsProductBean {

    private int id;
    private String img;
    private String title;
    /**
     * The price is display text, not a number.
     */
    private String price;
    private String url;
    private String android_extra;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }

    public String getAndroid_extra() {
        return android_extra;
    }
}
