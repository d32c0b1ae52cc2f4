/*
 * Holds the server path that each request-logic singleton sets in its constructor and then posts
 * every request to.
 */
package com.jalmetor.dev.net.reqlogic;

public class BaseDataLogic {

	public String requestMapping;

	public String getRequestMapping() {
		return requestMapping;
	}

	public void setRequestMapping(String requestMapping) {
		this.requestMapping = requestMapping;
	}

}
