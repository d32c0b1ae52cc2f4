/*
 * Mutable record of one news list entry in which every value, including ids, counts, flags, sort
 * order and paging, is a String. Each of the twenty-five fields has one setter that stores its
 * argument and one getter that returns it, with no validation or conversion, so a field never set
 * reads as null. All setters are listed before all getters.
 */
package com.jalmetor.dev.model;

@SuppressWarnings("unused")
public class NewsListBean {

    /**
     * Kept separately from refuseReason; setting the status neither clears nor fills the reason.
     */
    private String approveStatus;
    private String updateDate;
    private String cityCode;
    private String categoryName;
    private String content;
    /**
     * The paging values offset and pageNum are Strings, so they need parsing before any
     * arithmetic.
     */
    private String offset;
    private String nickName;
    /**
     * String flag that changes only through setIsCollect; collectNum is not adjusted along with
     * it.
     */
    private String isCollect;
    private String pageNum;
    /**
     * Counts are text: commentNum and collectNum must be parsed before adding, and a missing count
     * is null rather than 0.
     */
    private String commentNum;
    /**
     * Sort order held as text, so comparing Strings puts "10" before "9"; numeric ordering needs
     * parsing first.
     */
    private String sortNo;
    private String categoryId;
    /**
     * newsDetailUrl and shareUrl are two independent links, each stored exactly as given.
     */
    private String newsDetailUrl;
    private String collectNum;
    private String photo;
    private String clientPhoto;
    private String userId;
    private String delStatus;
    private String shareUrl;
    private String refuseReason;
    private String title;
    private String id;
    /**
     * goodFlag and topFlag are String flags, so they are compared by text with equals rather than
     * with ==.
     */
    private String goodFlag;
    private String topFlag;
    private String createDate;


    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public void setNewsDetailUrl(String newsDetailUrl) {
        this.newsDetailUrl = newsDetailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public void setClientPhoto(String clientPhoto) {
        this.clientPhoto = clientPhoto;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setGoodFlag(String goodFlag) {
        this.goodFlag = goodFlag;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public void setDelStatus(String delStatus) {
        this.delStatus = delStatus;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public String getNewsDetailUrl() {
        return newsDetailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOffset() {
        return offset;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public String getClientPhoto() {
        return clientPhoto;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getGoodFlag() {
        return goodFlag;
    }

    public String getSortNo() {
        return sortNo;
    }

    public String getDelStatus() {
        return delStatus;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getRefuseReason() {
        return refuseReason;
    }
}
