/*
 * Mutable bean describing one user profile with resume fields, a nested CompanyResumeData and chat
 * account fields. Every field is private and reached only through a plain getter and setter that
 * store or return the value, with no checks or conversion. Numeric ids and codes are int, so they
 * read as 0 when never set, while the is-prefixed flags are kept as String. MrrckResumeReq wraps
 * one instance under its resumeEntity field.
 */
package com.jalmetor.dev.model;

import com.jalmetor.dev.model.job.CompanyResumeData;

import java.util.List;

@SuppressWarnings("unused")
public class MrrckResumeBrean {

	private String birthDate;
	private String circleStatus;
	private int collectNum;
	/**
	 * Nested company record that stays null until setCompanyEntity is called, so readers must
	 * check it before dereferencing.
	 */
	private CompanyResumeData companyEntity;
	private int companyId;
	private String delStatus;
	/**
	 * Free-form gender value set separately from genderName; neither setter updates the other, so
	 * callers keep the pair consistent.
	 */
	private String gender;
	private String genderName;
	private String headPicUrl;
	/**
	 * Separate from userId, resumeId and companyId; all four are int, so an id that was never set
	 * reads as 0 rather than null.
	 */
	private int id;
	private String introduce;
	/**
	 * Flag kept as String rather than boolean, like isFriend and isImport, so an unset flag reads
	 * as null and checks must compare text with equals.
	 */
	private String isCollect;
	private String isFriend;
	private String isImport;
	private String lastLoginDate;
	private String leanCloudId;
	/**
	 * The wildcard element type means elements can only be read as Object, so callers cast each
	 * one; nothing can be added through this type except null.
	 */
	private List<?> leanCloudIdList;
	private String leanCloudSessionToken;
	private String leanCloudUserName;
	private String libGroupid;
	/**
	 * Numeric city code; liveCityName holds the display text and is set on its own, so changing
	 * one leaves the other stale.
	 */
	private int liveCity;
	private String liveCityName;
	private String major;
	private String nameFirstChar;
	private String nickName;
	private String password;
	private String phone;
	/**
	 * Numeric position code, paired with positionName in the same way as liveCity and
	 * liveCityName.
	 */
	private int position;
	private String positionName;
	/**
	 * The lowercase q followed by uppercase R carries into the accessor names getqRCode and
	 * setqRCode.
	 */
	private String qRCode;
	private String qq;
	private String realName;
	private int resumeId;
	private String serverHeadPicUrl;
	private String sinaWeiBo;
	private int type;
	private int userId;
	private String weiXin;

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
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
	 */
	public List<?> getLeanCloudIdList() {
		return leanCloudIdList;
	}
	public void setLeanCloudIdList(List<?> leanCloudIdList) {
		this.leanCloudIdList = leanCloudIdList;
	}
	public CompanyResumeData getCompanyEntity() {
		return companyEntity;
	}
	public void setCompanyEntity(CompanyResumeData companyEntity) {
		this.companyEntity = companyEntity;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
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
	public String getqRCode() {
		return qRCode;
	}
	public void setqRCode(String qRCode) {
		this.qRCode = qRCode;
	}

	/**
	 * Request wrapper holding one resume in a public field; being static it needs no enclosing
	 * instance, and resumeEntity is null until assigned.
	 */
	public static class MrrckResumeReq {
		public MrrckResumeBrean resumeEntity;
	}
}
