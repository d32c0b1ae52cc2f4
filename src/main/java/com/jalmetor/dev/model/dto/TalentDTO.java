/*
 * Holds one post record, including its attachment list, as a mutable bean that Android can pass
 * between components by flattening it into a Parcel. writeToParcel writes the 28 fields in a fixed
 * order, and the protected Parcel constructor reads them back in that same order and with the same
 * types; CREATOR calls that constructor when Android rebuilds the object. Because a Parcel carries
 * no field names, these two methods must always change together, since any mismatch shifts every
 * value after it. Counts, flags, coordinates and dates are Strings, while id, userId, topicId and
 * categoryId are ints.
 */
package com.jalmetor.dev.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TalentDTO implements Parcelable{
    private String  updateDate;
    private String  locateCity;
    private String  latitude;
    /**
     * collectNum and commentNum are Strings, so they are passed through as text and never added to
     * or compared as numbers here.
     */
    private String  collectNum;
    private String  updateTimeZone;
    private String  title;
    private String  content;
    /**
     * The only nested object field; it is flattened with writeTypedList and rebuilt with
     * AttachmentListDTO.CREATOR, so its element type must provide that CREATOR.
     */
    private List<AttachmentListDTO>   attachmentList;
    /**
     * The 4 int fields (id, userId, topicId, categoryId) go through writeInt and readInt. The
     * other 23 scalar fields go through writeString and readString, plus the one list, which makes
     * 28 values per parcel.
     */
    private int  id;
    private String  attachmentId;
    private String  createTimeZone;
    private String  matchId;
    private String  longitude;
    private String  createDate;
    private String  nickName;
    private String  isCollect;
    private String  topFlag;
    private int  userId;
    private String  commentNum;
    private String  goodFlag;
    private int topicId;
    private String  devMode;
    private String  delStatus;
    private String  topicName;
    private String  location;
    private String  userImgUrl;
    private String  shareUrl;
    private int  categoryId;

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

    public void setAttachmentList(List<AttachmentListDTO> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setCreateTimeZone(String createTimeZone) {
        this.createTimeZone = createTimeZone;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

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

    public List<AttachmentListDTO> getAttachmentList() {
        return attachmentList;
    }

    public int getId() {
        return id;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.updateDate);
        dest.writeString(this.locateCity);
        dest.writeString(this.latitude);
        dest.writeString(this.collectNum);
        dest.writeString(this.updateTimeZone);
        dest.writeString(this.title);
        dest.writeString(this.content);
        // A null attachmentList is written as a length of -1, and createTypedArrayList turns that
        // back into null, so null survives the round trip instead of becoming an empty list.
        dest.writeTypedList(this.attachmentList);
        dest.writeInt(this.id);
        dest.writeString(this.attachmentId);
        dest.writeString(this.createTimeZone);
        dest.writeString(this.matchId);
        dest.writeString(this.longitude);
        dest.writeString(this.createDate);
        dest.writeString(this.nickName);
        dest.writeString(this.isCollect);
        dest.writeString(this.topFlag);
        dest.writeInt(this.userId);
        dest.writeString(this.commentNum);
        dest.writeString(this.goodFlag);
        dest.writeInt(this.topicId);
        dest.writeString(this.devMode);
        dest.writeString(this.delStatus);
        dest.writeString(this.topicName);
        dest.writeString(this.location);
        dest.writeString(this.userImgUrl);
        dest.writeString(this.shareUrl);
        // categoryId is the last value written; any new field appended here must also be read
        // after categoryId in the Parcel constructor.
        dest.writeInt(this.categoryId);
    }

    /**
     * An explicit no-arg constructor is required because declaring the Parcel constructor removes
     * Java's default one; fields start as null or 0.
     */
    public TalentDTO() {
    }

    /**
     * Protected and meant to be reached through CREATOR; it must read exactly the sequence
     * writeToParcel wrote, or later fields would get shifted or wrongly typed data.
     */
    protected TalentDTO(Parcel in) {
        this.updateDate = in.readString();
        this.locateCity = in.readString();
        this.latitude = in.readString();
        this.collectNum = in.readString();
        this.updateTimeZone = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        // Reads the list written by writeTypedList, creating each element with
        // AttachmentListDTO.CREATOR; this yields null when the stored length is -1.
        this.attachmentList = in.createTypedArrayList(AttachmentListDTO.CREATOR);
        this.id = in.readInt();
        this.attachmentId = in.readString();
        this.createTimeZone = in.readString();
        this.matchId = in.readString();
        this.longitude = in.readString();
        this.createDate = in.readString();
        this.nickName = in.readString();
        this.isCollect = in.readString();
        this.topFlag = in.readString();
        this.userId = in.readInt();
        this.commentNum = in.readString();
        this.goodFlag = in.readString();
        this.topicId = in.readInt();
        this.devMode = in.readString();
        this.delStatus = in.readString();
        this.topicName = in.readString();
        this.location = in.readString();
        this.userImgUrl = in.readString();
        this.shareUrl = in.readString();
        // Must stay the final read, matching writeInt(categoryId) as the final write.
        this.categoryId = in.readInt();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so this
     * field's name and modifiers cannot change.
     */
    public static final Parcelable.Creator<TalentDTO> CREATOR = new Parcelable.Creator<TalentDTO>() {
        @Override
        public TalentDTO createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which does all of the field reading.
            return new TalentDTO(source);
        }

        @Override
        public TalentDTO[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills it when
            // it unmarshals arrays of this type.
            return new TalentDTO[size];
        }
    };
}
