/*
 * Holds one comment record as a mutable bean: each private field is read through its getter and
 * replaced through its setter, with no validation, conversion or other logic between them.
 * Identifiers and the paging values are plain ints, and every text, date and time-zone value stays
 * the String it was set to, so nothing here parses or formats dates.
 */
package com.jalmetor.dev.model.dto;

/**
 * 评论回复
 */
public class CommentDTO {

    private int postsId;
    /**
     * The f_-prefixed fields (f_userImgUrl, f_content, f_userId, f_nickName, f_id) are stored
     * separately from the unprefixed fields of the same name; no method here copies one into the
     * other or keeps them in step.
     */
    private String f_userImgUrl;
    /**
     * offset and pageNum are stored beside the record fields, and like every int here they read 0
     * until their setter runs.
     */
    private int offset;
    private String nickName;
    private String f_content;
    private int f_userId;
    private int pageNum;
    private int toUserId;
    private int userId;
    private String content;
    private int toCommentId;
    private int topicId;
    /**
     * Kept as the exact String given to setCommentDate; no format is checked. createTimeZone is
     * handled the same way.
     */
    private String commentDate;
    private String f_nickName;
    private String userImgUrl;
    private String createTimeZone;
    private int f_id;
    /**
     * Being a primitive int, id reads 0 until setId is called, so an object never given an id
     * cannot be told apart from one whose id really is 0. The same holds for toCommentId, topicId,
     * userId and the other int fields.
     */
    private int id;

    public void setPostsId(int postsId) {
        this.postsId = postsId;
    }

    public void setF_userImgUrl(String f_userImgUrl) {
        this.f_userImgUrl = f_userImgUrl;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setF_content(String f_content) {
        this.f_content = f_content;
    }

    public void setF_userId(int f_userId) {
        this.f_userId = f_userId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToCommentId(int toCommentId) {
        this.toCommentId = toCommentId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public void setF_nickName(String f_nickName) {
        this.f_nickName = f_nickName;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public void setCreateTimeZone(String createTimeZone) {
        this.createTimeZone = createTimeZone;
    }

    public void setF_id(int f_id) {
        this.f_id = f_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPostsId() {
        return postsId;
    }

    public String getF_userImgUrl() {
        return f_userImgUrl;
    }

    public int getOffset() {
        return offset;
    }

    public String getNickName() {
        return nickName;
    }

    public String getF_content() {
        return f_content;
    }

    public int getF_userId() {
        return f_userId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getToUserId() {
        return toUserId;
    }

    public int getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public int getToCommentId() {
        return toCommentId;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getF_nickName() {
        return f_nickName;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getCreateTimeZone() {
        return createTimeZone;
    }

    public int getF_id() {
        return f_id;
    }

    public int getId() {
        return id;
    }
}
