/*
 * Customer list response: inherited status and message plus the list, which is null when absent.
 */
package com.jalmetor.dev.bean;

import java.util.List;

/**
 * 客服列表接口的应答
 */
public class CustomerEntityWrap extends BaseBean {

	private List<CustomerfEntity> data;

	public List<CustomerfEntity> getData() {
		return data;
	}
}
