/*
 * One header type serves both directions. The one-argument constructor fills the request fields,
 * while the return status, message and zip flag are read back from a response.
 */
package com.jalmetor.dev.bean;

import com.jalmetor.dev.config.AppContext;

/**
 * 请求/应答头: 请求带业务码、设备类型、用户和会话号; 应答带 retStatus ("0" 成功), retMessage, jsessionId,
 * zipFlag ("1" 表示 body 为压缩串)
 */
public class ReqHead {

	private String businessId;
	private String devType;
	private String userId;
	private String jsessionId;
	private String zipFlag;
	private String retStatus;
	private String retMessage;

	public ReqHead() {
	}

	public ReqHead(String businessId) {
		this.businessId = businessId;
		this.devType = "1";
		// User and session are copied from AppContext when the header is built, so a header built
		// before login keeps the fallback user id and the old, possibly null, session id; build a
		// new header after login.
		this.userId = String.valueOf(AppContext.getInstance().getUserInfo().getUserId());
		this.jsessionId = AppContext.getInstance().getJsessionId();
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getJsessionId() {
		return jsessionId;
	}

	public String getZipFlag() {
		return zipFlag;
	}

	public void setZipFlag(String zipFlag) {
		this.zipFlag = zipFlag;
	}

	public String getRetStatus() {
		return retStatus;
	}

	public String getRetMessage() {
		return retMessage;
	}
}
