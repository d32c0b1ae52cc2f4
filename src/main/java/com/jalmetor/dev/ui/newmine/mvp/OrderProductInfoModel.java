/*
 * Plain mutable holder for one product row of an order list. Name, price, quantity, picture and
 * detail link are kept as strings exactly as set, with no parsing or checks.
 */
package com.jalmetor.dev.ui.newmine.mvp;

/**
 * 订单列表的商品行
 */
public class OrderProductInfoModel {

	private String productName;
	private String productPrice;
	/**
	 * Quantity is text, not a number, so callers parse or format it themselves and nothing here
	 * checks that it is numeric.
	 */
	private String number;
	private String pic;
	private String orderDetailLink;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getOrderDetailLink() {
		return orderDetailLink;
	}

	public void setOrderDetailLink(String orderDetailLink) {
		this.orderDetailLink = orderDetailLink;
	}
}
