/*
 * Holds one user's profile, including company links: identity and contact details, login-related
 * values, chat and social fields, friend and collection flags, and living city. It implements
 * Serializable, and each field is read and written only through its own getter and setter, except
 * companyDto, which is public. No method checks or derives values, so numeric fields read 0 and
 * object fields null until set. The nested UserDataReq bundles a login code and message with one
 * UserData.
 */
package com.jalmetor.dev.model;

import com.jalmetor.dev.model.job.CompanyResumeData;

import java.io.Serializable;
import java.util.List;

/**
 * Suppresses the missing serialVersionUID warning, so the JVM computes the id from the class
 * shape. Adding, removing or retyping fields therefore changes it, and forms serialized earlier no
 * longer read back.
 */
@SuppressWarnings("serial")
public class UserData implements Serializable {
	private int id;// 主键
	private int userId;// 个人用户id
	private int companyId;// 企业
	/**
	 * An unset object reads 0, which is neither of the two listed values, so callers can tell a
	 * missing type from a real one.
	 */
	private int type;// 类型-- 1-- 老板 2-- 员工
	private int collectNum;// 收藏数量
	private int resumeId;
	private String nickName;// 昵称
	private String realName;// 真实姓名
	private String gender;// 性别
	private String birthDate;// 生日
	private String qq;// QQ号码
	private String phone;// 手机号
	private String password;// 密码
	private String address;// 地址
	private String weiXin;// 微信
	private String sinaWeiBo;// 微博
	private String headPicUrl;// 头像
	private String introduce;// 个人简介
	private String leanCloudId;
	private String leanCloudSessionToken;
	private String leanCloudUserName;
	private String positionName;// 职务名
	private String delStatus;// 删除状态
	private String lastLoginDate;// 上次登录时间
	private String genderName;

	/**
	 * Kept as its own field: setting realName or nickName does not refresh it, so callers must set
	 * both.
	 */
	private String nameFirstChar;// 名字首字母
	private String major;// 专业

	/**
	 * A second avatar field beside headPicUrl. The two are stored apart and never synced by this
	 * class.
	 */
	private String serverHeadPicUrl;// 头像

	private String qRCode;// 二维码

	private String cityCode;// 城市代码
	private int position;//职务ID

	/**
	 * Public and without accessors, unlike every other field here, so code reaches it directly
	 * rather than through a getter or setter.
	 */
	public UserTempCompanyData companyDto;
	private CompanyResumeData companyEntity;
	/**
	 * A wildcard list: its elements can be read only as Object, and setLeanCloudIdList accepts a
	 * list of any element type. The stored reference is the caller's own list.
	 */
	private List<?> leanCloudIdList;

	private String circleStatus;//圈状态
	private String libGroupid;//聊天群组Id
	/**
	 * These flags are Strings, not booleans. Compare them against "1" and "0" as text, and expect
	 * null when unset.
	 */
	private String isCollect;//1 已收藏 0 未收藏
	private String isFriend;//1 已发出好友申请 0 拉黑
	private String isImport;

	private String liveCityName;//现居住城市
	/**
	 * This numeric id is kept beside liveCityName; the two are set separately and can disagree.
	 */
	private int liveCity;//现居住城市,ID

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public void setLeanCloudSessionToken(String leanCloudSessionToken) {
		this.leanCloudSessionToken = leanCloudSessionToken;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setLeanCloudUserName(String leanCloudUserName) {
		this.leanCloudUserName = leanCloudUserName;
	}

	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}


	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}


	public void setType(int type) {
		this.type = type;
	}

	public void setLiveCity(int liveCity) {
		this.liveCity = liveCity;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public void setCircleStatus(String circleStatus) {
		this.circleStatus = circleStatus;
	}

	public void setPassword(String password) {
		this.password = password;
	}


	public void setWeiXin(String weiXin) {
		this.weiXin = weiXin;
	}

	public void setLiveCityName(String liveCityName) {
		this.liveCityName = liveCityName;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setResumeId(int resumeId) {
		this.resumeId = resumeId;
	}


	public void setNameFirstChar(String nameFirstChar) {
		this.nameFirstChar = nameFirstChar;
	}


	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setIsImport(String isImport) {
		this.isImport = isImport;
	}

	public void setLibGroupid(String libGroupid) {
		this.libGroupid = libGroupid;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGenderName(String genderName) {
		this.genderName = genderName;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setLeanCloudId(String leanCloudId) {
		this.leanCloudId = leanCloudId;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setLeanCloudIdList(List<?> leanCloudIdList) {
		this.leanCloudIdList = leanCloudIdList;
	}

	public void setCompanyEntity(CompanyResumeData companyEntity) {
		this.companyEntity = companyEntity;
	}

	public void setDelStatus(String delStatus) {
		this.delStatus = delStatus;
	}

	public void setServerHeadPicUrl(String serverHeadPicUrl) {
		this.serverHeadPicUrl = serverHeadPicUrl;
	}

	public void setSinaWeiBo(String sinaWeiBo) {
		this.sinaWeiBo = sinaWeiBo;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getLeanCloudSessionToken() {
		return leanCloudSessionToken;
	}

	public String getGender() {
		return gender;
	}

	public String getLeanCloudUserName() {
		return leanCloudUserName;
	}

	public int getCollectNum() {
		return collectNum;
	}


	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public int getType() {
		return type;
	}

	public int getLiveCity() {
		return liveCity;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getCircleStatus() {
		return circleStatus;
	}

	public String getPassword() {
		return password;
	}

	public String getWeiXin() {
		return weiXin;
	}

	public String getLiveCityName() {
		return liveCityName;
	}

	public String getMajor() {
		return major;
	}

	public int getResumeId() {
		return resumeId;
	}


	public String getNameFirstChar() {
		return nameFirstChar;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public String getIsFriend() {
		return isFriend;
	}

	public String getQq() {
		return qq;
	}

	public String getIsImport() {
		return isImport;
	}

	public String getLibGroupid() {
		return libGroupid;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getNickName() {
		return nickName;
	}

	public int getUserId() {
		return userId;
	}

	public String getGenderName() {
		return genderName;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getLeanCloudId() {
		return leanCloudId;
	}

	public String getRealName() {
		return realName;
	}

	public String getPhone() {
		return phone;
	}

	public List<?> getLeanCloudIdList() {
		return leanCloudIdList;
	}

	public CompanyResumeData getCompanyEntity() {
		return companyEntity;
	}

	public String getDelStatus() {
		return delStatus;
	}

	public String getServerHeadPicUrl() {
		return serverHeadPicUrl;
	}

	public String getSinaWeiBo() {
		return sinaWeiBo;
	}

	public int getPosition() {
		return position;
	}

	public String getqRCode() {
		return qRCode;
	}

	public void setqRCode(String qRCode) {
		this.qRCode = qRCode;
	}


	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * The record key is 0 until setId is called, since an int field has no null state.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Bundles a login code and message with one UserData in public fields with no accessors. As a
	 * static nested class it needs no UserData instance to create, and it does not itself
	 * implement Serializable.
	 */
	public static class UserDataReq {
        public String loginCode;
        public String loginMsg;
        public UserData userEntity;
    }

}
