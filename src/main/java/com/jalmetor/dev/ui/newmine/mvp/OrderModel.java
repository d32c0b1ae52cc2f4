/*
 * Holds the order-list reply: BaseBean's status and message, plus one OrderInfo per order group.
 * Each group carries its number, names, links, status as both an int and text, a work type, totals
 * and a creation date as strings, and the PayOrderEntity items it contains. OrderAllFragment
 * treats a null data list as a failed reply and a list shorter than its page size as the last
 * page.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

/**
 * 订单列表接口返回 (findOrderList): 每个订单组及其子订单
 */
public class OrderModel extends BaseBean {

	private List<OrderInfo> data;

	public List<OrderInfo> getData() {
		return data;
	}

	public static class OrderInfo {
		private String orderGroupNumber;
		private String orderName;
		private String shopName;
		private String shopUrl;
		private String orderDetailUrl;
		private String orderStatusName;
		/**
		 * orderStatus is the numeric state and orderStatusName its text; both come from the reply,
		 * and neither is derived from the other here.
		 */
		private int orderStatus;
		private int workType;
		private String allNumber;
		private String orderAllAmount;
		private String expressPrice;
		private String createDate;
		private List<PayOrderEntity> payOrderEntityList;

		public String getOrderGroupNumber() {
			return orderGroupNumber;
		}

		public String getOrderName() {
			return orderName;
		}

		public String getShopName() {
			return shopName;
		}

		public String getShopUrl() {
			return shopUrl;
		}

		public String getOrderDetailUrl() {
			return orderDetailUrl;
		}

		public String getOrderStatusName() {
			return orderStatusName;
		}

		public int getOrderStatus() {
			return orderStatus;
		}

		public int getWorkType() {
			return workType;
		}

		public String getAllNumber() {
			return allNumber;
		}

		public String getOrderAllAmount() {
			return orderAllAmount;
		}

		public String getExpressPrice() {
			return expressPrice;
		}

		public String getCreateDate() {
			return createDate;
		}

		public List<PayOrderEntity> getPayOrderEntityList() {
			return payOrderEntityList;
		}

		public static class PayOrderEntity {
			private String orderName;
			private String orderContent;
			private String orderAmount;
			private String number;
			private String workFileUrl;

			public String getOrderName() {
				return orderName;
			}

			public String getOrderContent() {
				return orderContent;
			}

			public String getOrderAmount() {
				return orderAmount;
			}

			public String getNumber() {
				return number;
			}

			public String getWorkFileUrl() {
				return workFileUrl;
			}
		}
	}
}
