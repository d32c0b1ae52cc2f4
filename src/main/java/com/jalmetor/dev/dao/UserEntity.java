/*
 * Maps one row of the user table through xUtils annotations, each field bound to a column with the
 * same name. UserDAO fills it from UserData, saves or updates it, and converts it back. The id
 * field has no @Column and serves as the key; UserDAO always sets it to 1. An unset int field
 * holds 0 and an unset String holds null, so a missing number and a real 0 look the same once
 * stored.
 */
package com.jalmetor.dev.dao;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "user")
public class UserEntity {
    @NoAutoIncrement
    private int id;

    /**
     * Copied from UserData.getCompanyId, which UserDAO first replaces with the company's id when
     * that company's authPass is "1".
     */
    @Column(column = "companyId")
    private int companyId;

    /**
     * Each column string is the SQLite column name. Renaming one binds the field to a different
     * column, so values already stored under the old name no longer load into it.
     */
    @Column(column = "leanCloudSessionToken")
    private String leanCloudSessionToken;

    /**
     * gender and genderName are two independent text columns; nothing here derives one from the
     * other.
     */
    @Column(column = "gender")
    private String gender;

    @Column(column = "leanCloudUserName")
    private String leanCloudUserName;

    @Column(column = "collectNum")
    private int collectNum;

    @Column(column = "lastLoginDate")
    private String lastLoginDate;

    @Column(column = "type")
    private int type;

    /**
     * Numeric city value kept beside the text column liveCityName. UserDAO copies both, and
     * nothing here keeps them consistent.
     */
    @Column(column = "liveCity")
    private int liveCity;

    @Column(column = "positionName")
    private String positionName;

    @Column(column = "circleStatus")
    private String circleStatus;

    @Column(column = "password")
    private String password;

    @Column(column = "weiXin")
    private String weiXin;

    @Column(column = "liveCityName")
    private String liveCityName;

    @Column(column = "major")
    private String major;

    @Column(column = "resumeId")
    private int resumeId;

    @Column(column = "nameFirstChar")
    private String nameFirstChar;

    @Column(column = "headPicUrl")
    private String headPicUrl;

    /**
     * isFriend, like isImport, isCollect, circleStatus and delStatus, is stored as a String rather
     * than a boolean, so its values are whatever text UserData supplies.
     */
    @Column(column = "isFriend")
    private String isFriend;

    @Column(column = "qq")
    private String qq;

    @Column(column = "isImport")
    private String isImport;

    @Column(column = "libGroupid")
    private String libGroupid;

    @Column(column = "introduce")
    private String introduce;

    @Column(column = "nickName")
    private String nickName;

    /**
     * Separate from id: id stays the fixed row key, while userId is copied from UserData like any
     * other column.
     */
    @Column(column = "userId")
    private int userId;

    @Column(column = "genderName")
    private String genderName;

    @Column(column = "birthDate")
    private String birthDate;

    @Column(column = "leanCloudId")
    private String leanCloudId;

    @Column(column = "realName")
    private String realName;

    @Column(column = "phone")
    private String phone;

    @Column(column = "delStatus")
    private String delStatus;

    @Column(column = "serverHeadPicUrl")
    private String serverHeadPicUrl;

    @Column(column = "sinaWeiBo")
    private String sinaWeiBo;

    /**
     * An int column, separate from the text column positionName; the two are copied independently.
     */
    @Column(column = "position")
    private int position;

    @Column(column = "isCollect")
    private String isCollect;

    /**
     * The lowercase-q spelling qRCode matches UserData's getqRCode and setqRCode, which UserDAO
     * calls by these exact names in both directions.
     */
    @Column(column = "qRCode")
    private String qRCode;

    /**
     * The accessors neither check nor convert values, so null Strings and any int value, including
     * 0 or negatives, are stored exactly as given.
     */
    public int getId() {
        return id;
    }

    /**
     * Setting an id other than 1 after conversion points updateLoginUser at a row other than the
     * one add stored.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyId() {
        return companyId;
    }

    /**
     * A plain int, so an absent company and a company with id 0 cannot be told apart.
     */
    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getLeanCloudSessionToken() {
        return leanCloudSessionToken;
    }

    public void setLeanCloudSessionToken(String leanCloudSessionToken) {
        this.leanCloudSessionToken = leanCloudSessionToken;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLeanCloudUserName() {
        return leanCloudUserName;
    }

    public void setLeanCloudUserName(String leanCloudUserName) {
        this.leanCloudUserName = leanCloudUserName;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLiveCity() {
        return liveCity;
    }

    public void setLiveCity(int liveCity) {
        this.liveCity = liveCity;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getCircleStatus() {
        return circleStatus;
    }

    public void setCircleStatus(String circleStatus) {
        this.circleStatus = circleStatus;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWeiXin() {
        return weiXin;
    }

    public void setWeiXin(String weiXin) {
        this.weiXin = weiXin;
    }

    public String getLiveCityName() {
        return liveCityName;
    }

    public void setLiveCityName(String liveCityName) {
        this.liveCityName = liveCityName;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public int getResumeId() {
        return resumeId;
    }

    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
    }

    public String getNameFirstChar() {
        return nameFirstChar;
    }

    public void setNameFirstChar(String nameFirstChar) {
        this.nameFirstChar = nameFirstChar;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getIsImport() {
        return isImport;
    }

    public void setIsImport(String isImport) {
        this.isImport = isImport;
    }

    public String getLibGroupid() {
        return libGroupid;
    }

    public void setLibGroupid(String libGroupid) {
        this.libGroupid = libGroupid;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getLeanCloudId() {
        return leanCloudId;
    }

    public void setLeanCloudId(String leanCloudId) {
        this.leanCloudId = leanCloudId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(String delStatus) {
        this.delStatus = delStatus;
    }

    public String getServerHeadPicUrl() {
        return serverHeadPicUrl;
    }

    public void setServerHeadPicUrl(String serverHeadPicUrl) {
        this.serverHeadPicUrl = serverHeadPicUrl;
    }

    public String getSinaWeiBo() {
        return sinaWeiBo;
    }

    public void setSinaWeiBo(String sinaWeiBo) {
        this.sinaWeiBo = sinaWeiBo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Renaming these accessors would break the matching getqRCode and setqRCode calls in UserDAO.
     */
    public String getqRCode() {
        return qRCode;
    }

    public void setqRCode(String qRCode) {
        this.qRCode = qRCode;
    }

}
