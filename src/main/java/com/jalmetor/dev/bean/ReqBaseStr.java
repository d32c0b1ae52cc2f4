/*
 * Same envelope as ReqBase but with a string body. The two-argument constructor fills both fields;
 * the empty one leaves them null.
 */
package com.jalmetor.dev.bean;

/**
 * 压缩报文: body 为 CompressUtil 压缩后的字符串
 */
public class ReqBaseStr {

	private ReqHead header;
	private String body;

	public ReqBaseStr() {
	}

	public ReqBaseStr(ReqHead header, String body) {
		this.header = header;
		this.body = body;
	}

	public ReqHead getHeader() {
		return header;
	}

	public String getBody() {
		return body;
	}
}
