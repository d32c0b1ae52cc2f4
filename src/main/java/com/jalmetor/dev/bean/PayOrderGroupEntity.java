/*
 * Order-group record for the payment page. It carries an id, a display name and content, a
 * creation date, a total amount and a work type, each with a plain getter and setter. Because it
 * implements Serializable, the whole group can be passed as a single value.
 */
package com.jalmetor.dev.bean;

import java.io.Serializable;

/**
 * 待支付的订单组, 交给支付方式页 (键 MkPayOrders)
 */
public class PayOrderGroupEntity implements Serializable {

	private String orderGroupNumber;
	private String orderName;
	private String orderContent;
	private String createDate;
	/**
	 * The total is a float, so an amount such as 0.1 is held with binary rounding; round or format
	 * it before showing or sending it.
	 */
	private float orderAllAmount;
	private int workType;

	public String getOrderGroupNumber() {
		return orderGroupNumber;
	}

	public void setOrderGroupNumber(String orderGroupNumber) {
		this.orderGroupNumber = orderGroupNumber;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderContent() {
		return orderContent;
	}

	public void setOrderContent(String orderContent) {
		this.orderContent = orderContent;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public float getOrderAllAmount() {
		return orderAllAmount;
	}

	public void setOrderAllAmount(float orderAllAmount) {
		this.orderAllAmount = orderAllAmount;
	}

	public int getWorkType() {
		return workType;
	}

	public void setWorkType(int workType) {
		this.workType = workType;
	}
}
