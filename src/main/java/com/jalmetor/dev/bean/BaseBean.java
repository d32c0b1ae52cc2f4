/*
 * Status and message shared by the response wrappers that extend this class; setters let code fill
 * a response locally too.
 */
package com.jalmetor.dev.bean;

/**
 * 接口返回: status 0 成功, message 提示
 */
public class BaseBean {

	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
