/*
 * Mutable record of one saved entry for a user, linking a newsId with display fields, dates and
 * paging values, all held as Strings, plus one boolean selection flag. Each String field has a
 * plain setter and getter that only store or return the value, with all setters listed before all
 * getters.
 */
package com.jalmetor.dev.model;

/**
 * 我的收藏 model
 */
@SuppressWarnings("unused")
public class MyCollectBean {

    /**
     * Paging values are Strings, like pageNum, so numeric use needs parsing and an unset value
     * reads as null.
     */
    private String offset;
    private String nickName;
    /**
     * photo and clientPhoto are separate fields with separate setters; setting one does not fill
     * the other.
     */
    private String photo;
    private String clientPhoto;
    private String newsDetailUrl;
    private String title;
    private String pageNum;
    private String userId;
    private String newsId;
    /**
     * The three dates, collectDate, createDate and updateDate, are plain Strings stored as given,
     * with no parsing or format check.
     */
    private String collectDate;
    private String delStatus;
    private String id;
    private String categoryId;
    private String createDate;
    private String updateDate;
    /**
     * Selection flag read by isChecked() and written by setIsChecked(); it defaults to false and
     * no other method changes it.
     */
    private boolean isChecked;


    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setClientPhoto(String clientPhoto) {
        this.clientPhoto = clientPhoto;
    }

    public void setNewsDetailUrl(String newsDetailUrl) {
        this.newsDetailUrl = newsDetailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setCollectDate(String collectDate) {
        this.collectDate = collectDate;
    }

    public void setDelStatus(String delStatus) {
        this.delStatus = delStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getOffset() {
        return offset;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getClientPhoto() {
        return clientPhoto;
    }

    public String getNewsDetailUrl() {
        return newsDetailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getCollectDate() {
        return collectDate;
    }

    public String getDelStatus() {
        return delStatus;
    }

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
