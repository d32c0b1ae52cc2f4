/*
 * Holds a user's attachment data as four separately settable lists (video, image, voice and post
 * entries) and does nothing beyond storing and returning values. A caller creates the object with
 * the implicit no-argument constructor, builds instances of the static nested entity classes,
 * fills them through their setters, and passes the lists in through the outer setters; readers get
 * them back through the getters. The video, image and voice entities, and the attachment entity
 * nested in the post entity, declare the same twenty-six fields with the same types, while the
 * post entity has its own field set. Nothing is validated, copied or defaulted, so the state is
 * exactly what the last setter calls stored.
 */
package com.jalmetor.dev.model.dto;

import java.util.List;

/**
 * Description 个人空间用户附件相关信息
 */

public class UserCenterAttachmentDTO {
    /**
     * Starts as null and stays null until setUserVideoList runs, so readers must handle a missing
     * list apart from an empty one.
     */
    private List<UserVideoListEntity> userVideoList;
    /**
     * Only setUserImgList writes this field; before that call getUserImgList returns null, not an
     * empty list.
     */
    private List<UserImgListEntity> userImgList;
    /**
     * Null until setUserVoiceList is called; an empty list and an unset field are different states
     * here.
     */
    private List<UserVoiceListEntity> userVoiceList;
    /**
     * Its elements are UserPostListEntity, whose fields differ from the three attachment entity
     * lists above, so code that walks all four lists cannot treat their elements the same way.
     */
    private List<UserPostListEntity> userPostList;

    /**
     * Stores the caller's list reference without copying it, so later adds or removes on that list
     * show up through getUserVideoList; passing null puts the field back to its initial state.
     */
    public void setUserVideoList(List<UserVideoListEntity> userVideoList) {
        this.userVideoList = userVideoList;
    }

    /**
     * Keeps the given reference as is; the caller and this object share one list after the call.
     */
    public void setUserImgList(List<UserImgListEntity> userImgList) {
        this.userImgList = userImgList;
    }

    /**
     * Same sharing as the other setters: no copy is made, and null is accepted and stored.
     */
    public void setUserVoiceList(List<UserVoiceListEntity> userVoiceList) {
        this.userVoiceList = userVoiceList;
    }

    /**
     * Stores the reference directly; replacing the list later means calling this again, since
     * nothing here merges lists.
     */
    public void setUserPostList(List<UserPostListEntity> userPostList) {
        this.userPostList = userPostList;
    }

    /**
     * Returns the stored reference itself, so a caller that changes the returned list changes this
     * object's contents too; the result is null if the setter never ran.
     */
    public List<UserVideoListEntity> getUserVideoList() {
        return userVideoList;
    }

    /**
     * Returns the shared list or null; callers that must not affect this object need to copy it
     * first.
     */
    public List<UserImgListEntity> getUserImgList() {
        return userImgList;
    }

    /**
     * No defensive copy and no null-to-empty conversion happen here.
     */
    public List<UserVoiceListEntity> getUserVoiceList() {
        return userVoiceList;
    }

    /**
     * Hands back exactly what setUserPostList stored, including null.
     */
    public List<UserPostListEntity> getUserPostList() {
        return userPostList;
    }

    /**
     * Holds one video entry. Because it is a static nested class, it is created with new
     * UserCenterAttachmentDTO.UserVideoListEntity() and needs no outer instance. Its fields match
     * UserImgListEntity and UserVoiceListEntity name for name and type for type, yet the classes
     * are unrelated, so moving data between them means copying each field through getters and
     * setters.
     */
    public static class UserVideoListEntity {

        /**
         * Dates are plain Strings, so sorting by updateDate or createDate is textual and matches
         * time order only if every value uses the same fixed-width format.
         */
        private String updateDate;
        private String remark;
        private String title;
        /**
         * Kept as a String, as are isResume, isPublic and isCover; tests must compare text with
         * equals, and an unset value reads as null rather than false.
         */
        private String delFlag;
        private String isResume;
        /**
         * Declared with a wildcard, so elements read back only as Object, and nothing but null can
         * be added through this reference; the element type depends on whoever supplies the list.
         */
        private List<?> moduleIds;
        private String delUserPortal;
        private String isPublic;
        private String fileUrl;
        /**
         * Primitive int fields like this start at 0, so an entity whose setId was never called
         * cannot be told apart from one set to 0.
         */
        private int id;
        private int attachmentId;
        private int moduleId;
        /**
         * Stored beside fileUrl with no link between them; setting one leaves the other unchanged.
         */
        private String clientFileUrl;
        /**
         * Held as text, as is width, so comparisons need parsing first: "1080".compareTo("720") is
         * negative because '1' sorts before '7', so the larger number orders first as a string.
         */
        private String height;
        private String createDate;
        private int moduleType;
        /**
         * Plain int like pageNum and sortNo; nothing here checks ranges, so negative values are
         * stored as given.
         */
        private int offset;
        private int pageNum;
        private int userId;
        private int parentId;
        private int sortNo;
        /**
         * A String held separately from delFlag; the two are set independently and nothing here
         * keeps them consistent.
         */
        private String delStatus;
        private String width;
        /**
         * An int, so it defaults to 0 and cannot hold a fraction; any fractional part has to be
         * dropped or rounded by whoever calls the setter.
         */
        private int fileSeconds;
        private String isCover;
        private String fileType;

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setIsResume(String isResume) {
            this.isResume = isResume;
        }

        /**
         * Accepts a list of any element type and keeps the reference, so the caller's list and
         * this field stay the same object.
         */
        public void setModuleIds(List<?> moduleIds) {
            this.moduleIds = moduleIds;
        }

        public void setDelUserPortal(String delUserPortal) {
            this.delUserPortal = delUserPortal;
        }

        public void setIsPublic(String isPublic) {
            this.isPublic = isPublic;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAttachmentId(int attachmentId) {
            this.attachmentId = attachmentId;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public void setClientFileUrl(String clientFileUrl) {
            this.clientFileUrl = clientFileUrl;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setModuleType(int moduleType) {
            this.moduleType = moduleType;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public void setDelStatus(String delStatus) {
            this.delStatus = delStatus;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setFileSeconds(int fileSeconds) {
            this.fileSeconds = fileSeconds;
        }

        public void setIsCover(String isCover) {
            this.isCover = isCover;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getRemark() {
            return remark;
        }

        public String getTitle() {
            return title;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getIsResume() {
            return isResume;
        }

        /**
         * Returns the wildcard-typed list as stored; callers must cast elements to use them as
         * anything but Object.
         */
        public List<?> getModuleIds() {
            return moduleIds;
        }

        public String getDelUserPortal() {
            return delUserPortal;
        }

        public String getIsPublic() {
            return isPublic;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        /**
         * Returns 0 when setId was never called, the same as an explicit 0.
         */
        public int getId() {
            return id;
        }

        public int getAttachmentId() {
            return attachmentId;
        }

        public int getModuleId() {
            return moduleId;
        }

        public String getClientFileUrl() {
            return clientFileUrl;
        }

        public String getHeight() {
            return height;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getModuleType() {
            return moduleType;
        }

        public int getOffset() {
            return offset;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getUserId() {
            return userId;
        }

        public int getParentId() {
            return parentId;
        }

        public int getSortNo() {
            return sortNo;
        }

        public String getDelStatus() {
            return delStatus;
        }

        public String getWidth() {
            return width;
        }

        public int getFileSeconds() {
            return fileSeconds;
        }

        public String getIsCover() {
            return isCover;
        }

        public String getFileType() {
            return fileType;
        }
    }

    /**
     * Image counterpart with the same twenty-six fields as the video entity. The three attachment
     * classes are kept in step by hand, since a field added to one does not appear in the others.
     */
    public static class UserImgListEntity {

        private String updateDate;
        private String remark;
        private String title;
        /**
         * Text flag like the other is-prefixed fields here; null, an empty string and any other
         * text are all distinct stored values.
         */
        private String delFlag;
        private String isResume;
        /**
         * Wildcard list: readable as Object only, and the stored reference is shared with whoever
         * set it.
         */
        private List<?> moduleIds;
        private String delUserPortal;
        private String isPublic;
        private String fileUrl;
        private int id;
        private int attachmentId;
        private int moduleId;
        private String clientFileUrl;
        /**
         * A String, so an unset height is null, while the int fields below it default to 0.
         */
        private String height;
        private String createDate;
        private int moduleType;
        private int offset;
        private int pageNum;
        private int userId;
        private int parentId;
        private int sortNo;
        private String delStatus;
        private String width;
        /**
         * Present on image entries too; with no setter call it reads 0.
         */
        private int fileSeconds;
        private String isCover;
        private String fileType;

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setIsResume(String isResume) {
            this.isResume = isResume;
        }

        /**
         * Keeps the caller's list reference; later changes to that list are visible through
         * getModuleIds.
         */
        public void setModuleIds(List<?> moduleIds) {
            this.moduleIds = moduleIds;
        }

        public void setDelUserPortal(String delUserPortal) {
            this.delUserPortal = delUserPortal;
        }

        public void setIsPublic(String isPublic) {
            this.isPublic = isPublic;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAttachmentId(int attachmentId) {
            this.attachmentId = attachmentId;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public void setClientFileUrl(String clientFileUrl) {
            this.clientFileUrl = clientFileUrl;
        }

        /**
         * Any text is accepted, including non-numeric values; parsing problems surface only when a
         * reader converts it.
         */
        public void setHeight(String height) {
            this.height = height;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setModuleType(int moduleType) {
            this.moduleType = moduleType;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public void setDelStatus(String delStatus) {
            this.delStatus = delStatus;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setFileSeconds(int fileSeconds) {
            this.fileSeconds = fileSeconds;
        }

        public void setIsCover(String isCover) {
            this.isCover = isCover;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getRemark() {
            return remark;
        }

        public String getTitle() {
            return title;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getIsResume() {
            return isResume;
        }

        /**
         * Returns the same shared reference passed to setModuleIds, or null.
         */
        public List<?> getModuleIds() {
            return moduleIds;
        }

        public String getDelUserPortal() {
            return delUserPortal;
        }

        public String getIsPublic() {
            return isPublic;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        /**
         * Defaults to 0, like every int getter in this class when its setter has not run.
         */
        public int getId() {
            return id;
        }

        public int getAttachmentId() {
            return attachmentId;
        }

        public int getModuleId() {
            return moduleId;
        }

        public String getClientFileUrl() {
            return clientFileUrl;
        }

        public String getHeight() {
            return height;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getModuleType() {
            return moduleType;
        }

        public int getOffset() {
            return offset;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getUserId() {
            return userId;
        }

        public int getParentId() {
            return parentId;
        }

        public int getSortNo() {
            return sortNo;
        }

        public String getDelStatus() {
            return delStatus;
        }

        public String getWidth() {
            return width;
        }

        public int getFileSeconds() {
            return fileSeconds;
        }

        public String getIsCover() {
            return isCover;
        }

        public String getFileType() {
            return fileType;
        }
    }

    /**
     * Voice counterpart, again with the twenty-six shared fields. A maintainer changing one
     * attachment field here usually has to mirror the change in the video, image and nested
     * attachment classes by hand.
     */
    public static class UserVoiceListEntity {

        private String updateDate;
        private String remark;
        private String title;
        private String delFlag;
        private String isResume;
        /**
         * Wildcard-typed and shared by reference, as in the sibling entity classes.
         */
        private List<?> moduleIds;
        private String delUserPortal;
        private String isPublic;
        private String fileUrl;
        private int id;
        private int attachmentId;
        private int moduleId;
        /**
         * Stored independently of fileUrl; nothing derives one from the other.
         */
        private String clientFileUrl;
        /**
         * Present on voice entries too; left unset, it reads null.
         */
        private String height;
        private String createDate;
        private int moduleType;
        private int offset;
        private int pageNum;
        private int userId;
        private int parentId;
        private int sortNo;
        private String delStatus;
        private String width;
        /**
         * An int defaulting to 0, so a missing value and a real 0 look the same to readers.
         */
        private int fileSeconds;
        private String isCover;
        private String fileType;

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setIsResume(String isResume) {
            this.isResume = isResume;
        }

        /**
         * Stores the list reference as given; null is accepted.
         */
        public void setModuleIds(List<?> moduleIds) {
            this.moduleIds = moduleIds;
        }

        public void setDelUserPortal(String delUserPortal) {
            this.delUserPortal = delUserPortal;
        }

        public void setIsPublic(String isPublic) {
            this.isPublic = isPublic;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAttachmentId(int attachmentId) {
            this.attachmentId = attachmentId;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public void setClientFileUrl(String clientFileUrl) {
            this.clientFileUrl = clientFileUrl;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setModuleType(int moduleType) {
            this.moduleType = moduleType;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        /**
         * No range check: 0 or negative values are kept exactly as passed.
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public void setDelStatus(String delStatus) {
            this.delStatus = delStatus;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setFileSeconds(int fileSeconds) {
            this.fileSeconds = fileSeconds;
        }

        public void setIsCover(String isCover) {
            this.isCover = isCover;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getRemark() {
            return remark;
        }

        public String getTitle() {
            return title;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getIsResume() {
            return isResume;
        }

        /**
         * Returns the stored wildcard list itself, so elements must be cast by the caller.
         */
        public List<?> getModuleIds() {
            return moduleIds;
        }

        public String getDelUserPortal() {
            return delUserPortal;
        }

        public String getIsPublic() {
            return isPublic;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public int getId() {
            return id;
        }

        public int getAttachmentId() {
            return attachmentId;
        }

        public int getModuleId() {
            return moduleId;
        }

        public String getClientFileUrl() {
            return clientFileUrl;
        }

        public String getHeight() {
            return height;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getModuleType() {
            return moduleType;
        }

        public int getOffset() {
            return offset;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getUserId() {
            return userId;
        }

        public int getParentId() {
            return parentId;
        }

        public int getSortNo() {
            return sortNo;
        }

        public String getDelStatus() {
            return delStatus;
        }

        public String getWidth() {
            return width;
        }

        /**
         * Reads 0 when setFileSeconds was never called.
         */
        public int getFileSeconds() {
            return fileSeconds;
        }

        public String getIsCover() {
            return isCover;
        }

        public String getFileType() {
            return fileType;
        }
    }

    /**
     * Holds one post with its own field set, including a nested attachment list. Unlike the three
     * attachment entities, it has no moduleIds, width or height fields, and several
     * numeric-looking values are typed differently, so post and attachment data cannot be copied
     * across field by field without conversions.
     */
    public static class UserPostListEntity {

        /**
         * Kept as a String beside updateTimeZone; nothing here combines the two, so a reader must
         * pair them itself.
         */
        private String updateDate;
        private String locateCity;
        /**
         * Coordinates are Strings, as is longitude, so any distance or range maths requires
         * parsing, and malformed text is stored without complaint.
         */
        private String latitude;
        /**
         * Counts such as this and commentNum are Strings, so summing or sorting them needs
         * conversion; textually "9" sorts after "10".
         */
        private String collectNum;
        private String updateTimeZone;
        private String title;
        private String content;
        /**
         * Elements are AttachmentListDTO, not the AttachmentListEntity class declared inside this
         * one, so instances of that nested class cannot be placed in this list.
         */
        private List<AttachmentListDTO> attachmentList;
        private int id;
        /**
         * A String here while every attachment entity declares attachmentId as int, so matching a
         * post to an attachment needs a conversion such as Integer.parseInt, which throws
         * NumberFormatException on non-numeric text or null.
         */
        private String attachmentId;
        /**
         * Stored apart from createDate; a reader pairing the two has to do it outside this class.
         */
        private String createTimeZone;
        /**
         * Text, while id is an int; the two identifiers are set independently and never compared
         * here.
         */
        private String matchId;
        private String longitude;
        private String createDate;
        private String nickName;
        /**
         * Flags on posts, including topFlag and goodFlag, are Strings; comparisons must use
         * equals, and unset ones are null.
         */
        private String isCollect;
        private String topFlag;
        /**
         * Primitive int, so an unset userId reads 0.
         */
        private int userId;
        private String commentNum;
        private String goodFlag;
        /**
         * An int set independently of topicName; nothing checks that the id and the name agree.
         */
        private int topicId;
        private String devMode;
        private String delStatus;
        private String topicName;
        private String location;
        private String userImgUrl;
        private String shareUrl;
        /**
         * Defaults to 0 when setCategoryId is not called.
         */
        private int categoryId;

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setLocateCity(String locateCity) {
            this.locateCity = locateCity;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setCollectNum(String collectNum) {
            this.collectNum = collectNum;
        }

        public void setUpdateTimeZone(String updateTimeZone) {
            this.updateTimeZone = updateTimeZone;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Keeps the caller's list reference without copying; a null argument leaves the post with
         * no list at all.
         */
        public void setAttachmentList(List<AttachmentListDTO> attachmentList) {
            this.attachmentList = attachmentList;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Takes text, so numeric ids must be converted to String before they are stored.
         */
        public void setAttachmentId(String attachmentId) {
            this.attachmentId = attachmentId;
        }

        public void setCreateTimeZone(String createTimeZone) {
            this.createTimeZone = createTimeZone;
        }

        public void setMatchId(String matchId) {
            this.matchId = matchId;
        }

        /**
         * Any text is stored, including values outside a valid coordinate range.
         */
        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        public void setTopFlag(String topFlag) {
            this.topFlag = topFlag;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public void setGoodFlag(String goodFlag) {
            this.goodFlag = goodFlag;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public void setDevMode(String devMode) {
            this.devMode = devMode;
        }

        public void setDelStatus(String delStatus) {
            this.delStatus = delStatus;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setUserImgUrl(String userImgUrl) {
            this.userImgUrl = userImgUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getLocateCity() {
            return locateCity;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getCollectNum() {
            return collectNum;
        }

        public String getUpdateTimeZone() {
            return updateTimeZone;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Returns the shared list itself or null, so callers should check for null before
         * iterating.
         */
        public List<AttachmentListDTO> getAttachmentList() {
            return attachmentList;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the String form; compare it with an attachment entity's int attachmentId only
         * after converting one side.
         */
        public String getAttachmentId() {
            return attachmentId;
        }

        public String getCreateTimeZone() {
            return createTimeZone;
        }

        public String getMatchId() {
            return matchId;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public String getTopFlag() {
            return topFlag;
        }

        public int getUserId() {
            return userId;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getGoodFlag() {
            return goodFlag;
        }

        public int getTopicId() {
            return topicId;
        }

        public String getDevMode() {
            return devMode;
        }

        public String getDelStatus() {
            return delStatus;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getLocation() {
            return location;
        }

        public String getUserImgUrl() {
            return userImgUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public int getCategoryId() {
            return categoryId;
        }

        /**
         * Declared inside the post entity, so its full name is
         * UserCenterAttachmentDTO.UserPostListEntity.AttachmentListEntity. It repeats the
         * twenty-six attachment fields and, being static, needs neither a post instance nor an
         * outer DTO to be created.
         */
        public static class AttachmentListEntity {

            /**
             * A text date, ordered as a String just like the other entity classes.
             */
            private String updateDate;
            private String remark;
            private String title;
            private String delFlag;
            private String isResume;
            /**
             * Wildcard list, shared by reference and readable only as Object.
             */
            private List<?> moduleIds;
            private String delUserPortal;
            private String isPublic;
            private String fileUrl;
            private int id;
            /**
             * An int, unlike the String attachmentId of the enclosing post entity, so values moved
             * between them need conversion.
             */
            private int attachmentId;
            private int moduleId;
            private String clientFileUrl;
            /**
             * Stored as text alongside width; numeric use needs parsing.
             */
            private String height;
            private String createDate;
            private int moduleType;
            private int offset;
            private int pageNum;
            private int userId;
            private int parentId;
            private int sortNo;
            private String delStatus;
            private String width;
            /**
             * Defaults to 0 when unset, matching the sibling attachment classes.
             */
            private int fileSeconds;
            private String isCover;
            private String fileType;

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDelFlag(String delFlag) {
                this.delFlag = delFlag;
            }

            public void setIsResume(String isResume) {
                this.isResume = isResume;
            }

            /**
             * Stores the given list reference; later changes by the caller show through
             * getModuleIds.
             */
            public void setModuleIds(List<?> moduleIds) {
                this.moduleIds = moduleIds;
            }

            public void setDelUserPortal(String delUserPortal) {
                this.delUserPortal = delUserPortal;
            }

            public void setIsPublic(String isPublic) {
                this.isPublic = isPublic;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Takes an int, so a post's String attachmentId has to be parsed before it is passed
             * here.
             */
            public void setAttachmentId(int attachmentId) {
                this.attachmentId = attachmentId;
            }

            public void setModuleId(int moduleId) {
                this.moduleId = moduleId;
            }

            public void setClientFileUrl(String clientFileUrl) {
                this.clientFileUrl = clientFileUrl;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setModuleType(int moduleType) {
                this.moduleType = moduleType;
            }

            public void setOffset(int offset) {
                this.offset = offset;
            }

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public void setSortNo(int sortNo) {
                this.sortNo = sortNo;
            }

            public void setDelStatus(String delStatus) {
                this.delStatus = delStatus;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public void setFileSeconds(int fileSeconds) {
                this.fileSeconds = fileSeconds;
            }

            public void setIsCover(String isCover) {
                this.isCover = isCover;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public String getRemark() {
                return remark;
            }

            public String getTitle() {
                return title;
            }

            public String getDelFlag() {
                return delFlag;
            }

            public String getIsResume() {
                return isResume;
            }

            /**
             * Returns the shared wildcard list or null.
             */
            public List<?> getModuleIds() {
                return moduleIds;
            }

            public String getDelUserPortal() {
                return delUserPortal;
            }

            public String getIsPublic() {
                return isPublic;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public int getId() {
                return id;
            }

            /**
             * Returns 0 if setAttachmentId was never called, the same as a stored 0.
             */
            public int getAttachmentId() {
                return attachmentId;
            }

            public int getModuleId() {
                return moduleId;
            }

            public String getClientFileUrl() {
                return clientFileUrl;
            }

            public String getHeight() {
                return height;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getModuleType() {
                return moduleType;
            }

            public int getOffset() {
                return offset;
            }

            public int getPageNum() {
                return pageNum;
            }

            public int getUserId() {
                return userId;
            }

            public int getParentId() {
                return parentId;
            }

            public int getSortNo() {
                return sortNo;
            }

            public String getDelStatus() {
                return delStatus;
            }

            public String getWidth() {
                return width;
            }

            public int getFileSeconds() {
                return fileSeconds;
            }

            public String getIsCover() {
                return isCover;
            }

            /**
             * Returns the stored text or null; like every getter here, it performs no defaulting
             * or conversion.
             */
            public String getFileType() {
                return fileType;
            }
        }
    }
}
