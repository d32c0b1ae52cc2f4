/*
 * Holds a status, a message and a raw Gson JsonElement payload. getData returns the payload as
 * Object, so callers must cast or convert it themselves.
 */
package com.jalmetor.dev.bean;

import com.google.gson.JsonElement;

/**
 * RESTful 应答: {"status":0,"message":"","data":...}; 2010/2011/2020/2029 表示登录已失效
 */
public class ReqRSTFulBase {

	private int status;
	private String message;
	private JsonElement data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}

	/**
	 * 请求没有得到服务器应答时, 本地生成的失败结果
	 */
	public static ReqRSTFulBase getLocalFailResponse(String message) {
		ReqRSTFulBase r = new ReqRSTFulBase();
		// -1 marks a failure produced on this device, not a status sent by the server.
		r.status = -1;
		r.message = message;
		return r;
	}
}
