/*
 * Holds the totals shown for an order: the count, price, postage and status name, all kept as text
 * exactly as set, plus an int workType. Nothing is computed or checked here, so callers format and
 * parse the strings themselves.
 */
package com.jalmetor.dev.ui.newmine.mvp;

/**
 * 订单列表的合计行: 件数, 金额, 邮费, 状态
 */
public class OrderCheckModel {

	private String number;
	private String price;
	private String expressPrice;
	private String orderStatusName;
	private int workType;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getExpressPrice() {
		return expressPrice;
	}

	public void setExpressPrice(String expressPrice) {
		this.expressPrice = expressPrice;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}

	public int getWorkType() {
		return workType;
	}

	public void setWorkType(int workType) {
		this.workType = workType;
	}
}
