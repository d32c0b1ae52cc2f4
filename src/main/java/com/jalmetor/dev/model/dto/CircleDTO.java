/*
 * Carries one circle post with its author, location, counters and attachments as private fields
 * behind getters and setters that only store and return values. The paging fields offset and
 * pageNum, along with queryUserId and circleIds, sit on the same object, so one instance can hold
 * request inputs as well as record data. Users who collected the post are held as a list of the
 * inner CollectListEntity type, which, like attachmentList, is stored and returned by reference.
 * Nothing here keeps collectNum or commentNum in step with any list.
 */
package com.jalmetor.dev.model.dto;

import java.util.List;

/**
 * 圈子的首页动态
 ***************************************
 */
public class CircleDTO {

    private String updateDate;
    /**
     * Independent of userId; the class never copies one into the other.
     */
    private int queryUserId;
    private int cityCode;
    /**
     * A String flag with no validation; reportType beside it is also free text.
     */
    private String isReport;
    /**
     * Coordinates and location are Strings stored as given, with no parsing or range check.
     */
    private String latitude;
    /**
     * A count set by the caller and not computed from collectList, so an object may hold
     * collectNum 3 with a list of one entry or a null list.
     */
    private int collectNum;
    private String content;
    /**
     * Separate from headPicUrl; setting one never changes the other.
     */
    private String clientHeadPicUrl;
    private String location;
    private String reportType;

    /**
     * Null until set; the setter keeps the caller's own list, so later edits to it show through
     * getAttachmentList.
     */
    private List<AttachmentListDTO> attachmentList;
    private String headPicUrl;
    private int id;
    private String createDate;
    private String longitude;
    /**
     * A wildcard list: reads through getCircleIds give elements only as Object, and nothing but
     * null can be added through this type, so callers must cast to use the entries.
     */
    private List<?> circleIds;
    /**
     * An int code; no allowed set of values is checked here.
     */
    private int moduleType;
    private String nickName;
    /**
     * Paging values take any int, zero and negatives included; nothing relates offset to pageNum.
     */
    private int offset;
    private String isCollect;
    private int pageNum;
    private int userId;
    private int commentNum;
    /**
     * A String here, while CardListDTO and CardNewsListDTO store delStatus as an int.
     */
    private String delStatus;
    /**
     * Separate from id; both are plain ints set independently.
     */
    private int circleId;

    /**
     * Null until setCollectList is called; the stored list is the caller's own and is returned as
     * is.
     */
    private List<CollectListEntity> collectList;

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setQueryUserId(int queryUserId) {
        this.queryUserId = queryUserId;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setIsReport(String isReport) {
        this.isReport = isReport;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public void setClientHeadPicUrl(String clientHeadPicUrl) {
        this.clientHeadPicUrl = clientHeadPicUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setAttachmentList(List<AttachmentListDTO> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public void setCollectList(List<CollectListEntity> collectList) {
        this.collectList = collectList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Accepts a list of any element type, so nothing checks what the entries are.
     */
    public void setCircleIds(List<?> circleIds) {
        this.circleIds = circleIds;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setDelStatus(String delStatus) {
        this.delStatus = delStatus;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getQueryUserId() {
        return queryUserId;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getIsReport() {
        return isReport;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public String getClientHeadPicUrl() {
        return clientHeadPicUrl;
    }

    public String getContent() {
        return content;
    }

    public String getReportType() {
        return reportType;
    }

    public List<AttachmentListDTO> getAttachmentList() {
        return attachmentList;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public List<CollectListEntity> getCollectList() {
        return collectList;
    }

    public int getId() {
        return id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<?> getCircleIds() {
        return circleIds;
    }

    public int getModuleType() {
        return moduleType;
    }

    public int getOffset() {
        return offset;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getUserId() {
        return userId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getDelStatus() {
        return delStatus;
    }

    public String getLocation() {
        return location;
    }

    public int getCircleId() {
        return circleId;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing CircleDTO, as in circle.new
     * CollectListEntity(). It holds one collect entry with the collector's nickname and head
     * picture, the collect date and a circle id.
     */
    public class CollectListEntity {
        private String updateDate;
        private String collNickName;
        private String collHeadPicUrl;
        /**
         * Separate from id, circleId and userId; none of these is derived from another.
         */
        private int collectId;
        private String collectDate;
        private String delStatus;
        /**
         * Kept apart from collHeadPicUrl; setting one never changes the other.
         */
        private String clientCollHeadPicUrl;
        /**
         * Not checked against the enclosing CircleDTO's circleId, so the two can differ.
         */
        private int circleId;
        private int id;
        private int userId;

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setCollNickName(String collNickName) {
            this.collNickName = collNickName;
        }

        public void setCollHeadPicUrl(String collHeadPicUrl) {
            this.collHeadPicUrl = collHeadPicUrl;
        }

        public void setCollectId(int collectId) {
            this.collectId = collectId;
        }

        public void setCollectDate(String collectDate) {
            this.collectDate = collectDate;
        }

        public void setDelStatus(String delStatus) {
            this.delStatus = delStatus;
        }

        public void setClientCollHeadPicUrl(String clientCollHeadPicUrl) {
            this.clientCollHeadPicUrl = clientCollHeadPicUrl;
        }

        public void setCircleId(int circleId) {
            this.circleId = circleId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getCollNickName() {
            return collNickName;
        }

        public String getCollHeadPicUrl() {
            return collHeadPicUrl;
        }

        public int getCollectId() {
            return collectId;
        }

        public String getCollectDate() {
            return collectDate;
        }

        public String getDelStatus() {
            return delStatus;
        }

        public String getClientCollHeadPicUrl() {
            return clientCollHeadPicUrl;
        }

        public int getCircleId() {
            return circleId;
        }

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }
    }

}
