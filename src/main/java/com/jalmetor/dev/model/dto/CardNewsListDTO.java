/*
 * Carries one card news entry as private fields with plain getters and setters that only store and
 * return values. Dates are Strings and flags are ints, and none of them is parsed or range-checked
 * here. categoryName sits beside categoryId, and photo beside clientPhoto, with nothing keeping
 * either pair in step.
 */
package com.jalmetor.dev.model.dto;

/**
 * 卡券信息list集合信息
 */
public class CardNewsListDTO {

    private String updateDate;
    /**
     * Kept as text; nothing checks that it falls after startDate.
     */
    private String endDate;
    private int cityCode;
    private String photo;
    /**
     * An int flag here, unlike the String topFlag in ActivityDTO, and independent of isTopShow.
     */
    private int topFlag;
    private String title;
    /**
     * Stored apart from categoryId; changing one never updates the other.
     */
    private String categoryName;
    private int userId;
    private String content;
    /**
     * A count supplied by the caller; it is not derived from any data in this class and accepts
     * any int, negatives included.
     */
    private int commentNum;
    private int goodFlag;
    private int sortNo;
    /**
     * An int flag with no allowed set checked; it reads 0 when never set.
     */
    private int isTopShow;
    private int delStatus;
    private String cardNewsUrl;
    /**
     * An int flag that reads 0 when never set, the same as an explicit 0.
     */
    private int isPublic;
    private int id;
    private int categoryId;
    private String startDate;
    private String createDate;
    /**
     * A second photo path beside photo, with its accessors at the end of the class.
     */
    private String clientPhoto;

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setGoodFlag(int goodFlag) {
        this.goodFlag = goodFlag;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setIsTopShow(int isTopShow) {
        this.isTopShow = isTopShow;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setCardNewsUrl(String cardNewsUrl) {
        this.cardNewsUrl = cardNewsUrl;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getPhoto() {
        return photo;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getGoodFlag() {
        return goodFlag;
    }

    public int getSortNo() {
        return sortNo;
    }

    public int getIsTopShow() {
        return isTopShow;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public String getCardNewsUrl() {
        return cardNewsUrl;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getClientPhoto() {
        return clientPhoto;
    }

    public void setClientPhoto(String clientPhoto) {
        this.clientPhoto = clientPhoto;
    }
}
