/*
 * Envelope that pairs a typed ReqHead with an untyped Gson JsonObject body, so one class fits
 * every call whatever shape its body has.
 */
package com.jalmetor.dev.bean;

import com.google.gson.JsonObject;

/**
 * 请求/应答报文: {"header":{...},"body":{...}}
 */
public class ReqBase {

	private ReqHead header;
	private JsonObject body;

	public ReqHead getHeader() {
		return header;
	}

	public void setHeader(ReqHead header) {
		this.header = header;
	}

	public JsonObject getBody() {
		return body;
	}

	public void setBody(JsonObject body) {
		this.body = body;
	}
}
