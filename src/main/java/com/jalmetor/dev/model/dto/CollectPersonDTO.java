/*
 * Carries one entry of a collect list, pairing a post or topic id with the collecting user's id,
 * nickname, head picture and date, plus the paging fields offset and pageNum. Every accessor only
 * stores or returns a field.
 */
package com.jalmetor.dev.model.dto;

/**用户和帖子和话题的list
 ***************************************
 */
public class CollectPersonDTO {

    /**
     * postsId and topicId are independent ints; both may be set, and an unset one reads as 0.
     */
    private int postsId;
    private int topicId;
    /**
     * Paging values take any int; nothing bounds them or relates them to each other.
     */
    private int offset;
    private String headPicUrl;
    private String nickName;
    private String collectDate;
    private int userId;
    private int pageNum;

    public void setPostsId(int postsId) {
        this.postsId = postsId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCollectDate(String collectDate) {
        this.collectDate = collectDate;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPostsId() {
        return postsId;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getOffset() {
        return offset;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCollectDate() {
        return collectDate;
    }

    public int getUserId() {
        return userId;
    }

    public int getPageNum() {
        return pageNum;
    }
}
