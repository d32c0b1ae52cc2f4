/*
 * Carries one activity record as private fields behind plain getter and setter pairs, and no
 * accessor checks or changes a value. Besides the activity's own data it holds the paging fields
 * offset and pageNum and user fields such as userId and userCityCode, so one object can carry
 * paging input as well as record data. TypeListEntity rows and attachment rows hang off it as
 * lists, which are stored and returned by reference. An int field that was never set reads as 0,
 * and an unset String or list field reads as null.
 */
package com.jalmetor.dev.model.dto;

import java.util.List;

public class ActivityDTO {

    /**
     * Times such as applyEndTime, startTime and endTime are raw Strings; nothing here parses them
     * or checks that applyEndTime comes before endTime.
     */
    private String applyEndTime;
    private String updateDate;
    private String activeAddress;
    private String remark;
    /**
     * Cost is kept as text apart from the int costTypeId, and no rule here links the two.
     */
    private String costValue;
    /**
     * Reads 0 when never set, and callers cannot tell that apart from a real code of 0.
     */
    private int cityCode;
    /**
     * Coordinates are Strings, so a value such as "31.2" is stored exactly as given, with no range
     * or format check.
     */
    private String latitude;
    private String title;
    /**
     * Kept apart from coverPhoto; setting one never changes the other.
     */
    private String serverCoverPhoto;
    private String longitude;
    private String createDate;
    private int costTypeId;
    private String contactName;
    private String coverPhoto;
    /**
     * A String flag here, while CardNewsListDTO keeps its topFlag as an int, so the two cannot be
     * compared without conversion.
     */
    private String topFlag;
    /**
     * Independent of id; each has its own setter and neither updates the other.
     */
    private int activityId;
    private String queryFlag;
    private int id;
    private String endTime;
    /**
     * A String in this class, but an int in CardListDTO and CardNewsListDTO.
     */
    private String delStatus;
    private String sourceType;
    private String activeType;
    private int userId;
    /**
     * Nothing ties applyNum to this limit; setApplyNum accepts any int, including one above
     * applyMaxNum.
     */
    private int applyMaxNum;
    private String contactPhone;
    private String activityShareUrl;
    private String startTime;
    private int sortNo;
    /** Number of items per page */
    private int offset;
    /** Current page number */
    private int pageNum;
    private int applyNum;
    /**
     * Yes/no states such as isApply and isApplyEnd are Strings, so any text, null included, can be
     * stored.
     */
    private String isApply;
    private String isApplyEnd;
    private String activeStatus;

    /**
     * Null until setTypeList is called; the setter keeps the caller's own list, so later changes
     * to that list show through getTypeList.
     */
    private List<TypeListEntity> typeList;

    private List<AttachmentListDTO> attachmentList;

    /**
     * Independent of userId; the class never copies one into the other.
     */
    private int createUserId;

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setActiveAddress(String activeAddress) {
        this.activeAddress = activeAddress;
    }

    public void setCostValue(String costValue) {
        this.costValue = costValue;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setServerCoverPhoto(String serverCoverPhoto) {
        this.serverCoverPhoto = serverCoverPhoto;
    }

    public void setActivityShareUrl(String activityShareUrl) {
        this.activityShareUrl = activityShareUrl;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setTypeList(List<TypeListEntity> typeList) {
        this.typeList = typeList;
    }

    public void setAttachmentList(List<AttachmentListDTO> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsApplyEnd(String isApplyEnd) {
        this.isApplyEnd = isApplyEnd;
    }

    /**
     * Assigns a field declared just below; Java lets a method use a field declared later in the
     * class body.
     */
    public void setUserCityCode(int userCityCode) {
        this.userCityCode = userCityCode;
    }

    /**
     * Separate from cityCode; neither setter writes the other field.
     */
    private int userCityCode;

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCostTypeId(int costTypeId) {
        this.costTypeId = costTypeId;
    }

    /**
     * Takes any int, zero and negatives included; no paging bound is enforced here.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setApplyMaxNum(int applyMaxNum) {
        this.applyMaxNum = applyMaxNum;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * Writes goodFlag, which is declared after the setters further down.
     */
    public void setGoodFlag(String goodFlag) {
        this.goodFlag = goodFlag;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setDelStatus(String delStatus) {
        this.delStatus = delStatus;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * A String flag with a getter and setter; like the other flags it is never validated.
     */
    private String goodFlag;

    public int getCreateUserId() {
        return createUserId;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getActiveAddress() {
        return activeAddress;
    }

    public String getCostValue() {
        return costValue;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getServerCoverPhoto() {
        return serverCoverPhoto;
    }

    public String getActivityShareUrl() {
        return activityShareUrl;
    }

    public String getIsApply() {
        return isApply;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getQueryFlag() {
        return queryFlag;
    }

    public List<TypeListEntity> getTypeList() {
        return typeList;
    }

    /**
     * Returns the stored list, not a copy, so a caller's edits change this object's state.
     */
    public List<AttachmentListDTO> getAttachmentList() {
        return attachmentList;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getId() {
        return id;
    }

    public String getIsApplyEnd() {
        return isApplyEnd;
    }

    public int getUserCityCode() {
        return userCityCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getCostTypeId() {
        return costTypeId;
    }

    public int getOffset() {
        return offset;
    }

    public String getContactName() {
        return contactName;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getUserId() {
        return userId;
    }

    public int getApplyMaxNum() {
        return applyMaxNum;
    }

    public int getSortNo() {
        return sortNo;
    }

    public String getGoodFlag() {
        return goodFlag;
    }

    public String getActiveType() {
        return activeType;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getDelStatus() {
        return delStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * A static nested type for one row of typeList, so it can be created without an enclosing
     * ActivityDTO. Its delStatus is a String and updateUser and createUser are plain ints, none of
     * them checked.
     */
    public static class TypeListEntity {
        private int sortNo;
        private String updateDate;
        private String activeValue;
        private String delStatus;
        private int updateUser;
        private int createUser;
        private int id;
        private String createDate;

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setActiveValue(String activeValue) {
            this.activeValue = activeValue;
        }

        public void setDelStatus(String delStatus) {
            this.delStatus = delStatus;
        }

        public void setUpdateUser(int updateUser) {
            this.updateUser = updateUser;
        }

        public void setCreateUser(int createUser) {
            this.createUser = createUser;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getSortNo() {
            return sortNo;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getActiveValue() {
            return activeValue;
        }

        public String getDelStatus() {
            return delStatus;
        }

        public int getUpdateUser() {
            return updateUser;
        }

        public int getCreateUser() {
            return createUser;
        }

        public int getId() {
            return id;
        }

        public String getCreateDate() {
            return createDate;
        }
    }

}
