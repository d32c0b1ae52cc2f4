/*
 * Mutable row model for a section header: a title and a link, plus shopId and two flags that mark
 * the header's variant. Until set, these default to null, 0 or false.
 */
package com.jalmetor.dev.photoelectricCop.servicedetailbean;

/**
 * 详情页的栏目标题行: 标题, "更多"链接; 评论栏带服务站 id, 仪器栏没有"更多"
 */
public class ServiceDetailTitle {
    private String title;
    private String link;
    private int shopId;
    private boolean comment;
    /**
     * The flags are independent; nothing here stops both from being true.
     */
    private boolean yiqi;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean isYiqi() {
        return yiqi;
    }

    public void setYiqi(boolean yiqi) {
        this.yiqi = yiqi;
    }
}
