/*
 * Holds one page of home-screen products as a list of items. Each item wraps its details under
 * fields, so reading a title takes getItems().get(i).getFields().getTitle(). Every detail is kept
 * as a String, including the numeric ones.
 */
package com.jalmetor.dev.home.model;

import java.util.List;

/**
 * 首页商品 (getGoods): 一页商品; type 为 1 的是拼团商品
 */
public class HomeProductModel {
	/**
	 * Stays null until it is set or parsed, so callers must check it before iterating.
	 */
	private List<Item> items;

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public static class Item {
		private ProductDetail fields;

		public ProductDetail getFields() {
			return fields;
		}

		public void setFields(ProductDetail fields) {
			this.fields = fields;
		}

		public static class ProductDetail {
			/**
			 * Held as text, so a group-buy check must match the string "1", not the number 1.
			 */
			private String type;
			private String title;
			private String img;
			/**
			 * Prices and counts stay strings, so any arithmetic or sorting needs parsing first.
			 * Compared as text, "10" would sort before "9".
			 */
			private String price;
			private String market_price;
			private String sold_count;
			private String sales_tag;
			private String url;

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getImg() {
				return img;
			}

			public void setImg(String img) {
				this.img = img;
			}

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public String getMarket_price() {
				return market_price;
			}

			public void setMarket_price(String market_price) {
				this.market_price = market_price;
			}

			public String getSold_count() {
				return sold_count;
			}

			public void setSold_count(String sold_count) {
				this.sold_count = sold_count;
			}

			public String getSales_tag() {
				return sales_tag;
			}

			public void setSales_tag(String sales_tag) {
				this.sales_tag = sales_tag;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}
		}
	}
}
