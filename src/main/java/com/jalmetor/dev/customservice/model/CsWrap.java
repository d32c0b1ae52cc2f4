/*
 * Read-only tree that mirrors the customer-service page response. A data node holds layout
 * elements, each with titled items that carry a navigation URL and an icon. It also holds a
 * hot-question node with separate category and question lists. Every nested class is static, so
 * each level can be built without its parent, and fields are exposed only through getters.
 */
package com.jalmetor.dev.customservice.model;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

/**
 * 客服页 CMS: 入口区 (layoutElementList) 与热门问题 (分类和问题)
 */
public class CsWrap extends BaseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<LayoutElement> layoutElementList;
		private HotQuestion hotQuestion;

		public List<LayoutElement> getLayoutElementList() {
			return layoutElementList;
		}

		public HotQuestion getHotQuestion() {
			return hotQuestion;
		}

		public static class LayoutElement {
			private String title;
			/**
			 * Items is the element type of this list, so each layout element owns its own ordered
			 * entries.
			 */
			private List<Items> items;

			public String getTitle() {
				return title;
			}

			public List<Items> getItems() {
				return items;
			}

			public static class Items {
				private String title;
				/**
				 * Only the Android navigation target of an item is held.
				 */
				private String androidNavigateUrl;
				private Images images;

				public String getTitle() {
					return title;
				}

				public String getAndroidNavigateUrl() {
					return androidNavigateUrl;
				}

				public Images getImages() {
					return images;
				}

				public static class Images {
					/**
					 * The field keeps the underscore so that its name matches the key default_icon
					 * without any naming mapping.
					 */
					private String default_icon;

					public String getDefault_icon() {
						return default_icon;
					}
				}
			}
		}

		/**
		 * Categories and questions come as separate lists; CsHotCategory regroups the categories
		 * for display.
		 */
		public static class HotQuestion {
			private List<Category> category;
			private List<Question> question;

			public List<Category> getCategory() {
				return category;
			}

			public List<Question> getQuestion() {
				return question;
			}

			public static class Category {
				private String name;
				private String url;

				public String getName() {
					return name;
				}

				public String getUrl() {
					return url;
				}
			}

			public static class Question {
				private String title;
				private String url;

				public String getTitle() {
					return title;
				}

				public String getUrl() {
					return url;
				}
			}
		}
	}
}
