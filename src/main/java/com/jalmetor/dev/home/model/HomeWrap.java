/*
 * Describes the home-screen layout. data carries a version number, an ordered list of layout
 * elements and a banner model set on its own. Each LayoutElement gives its template, headings and
 * a navigate URL, and holds Items, each with its own title, navigate URL and a set of four icon
 * URLs. Code walks the levels in order: data, then the elements in list order, then each element's
 * items.
 */
package com.jalmetor.dev.home.model;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

/**
 * 首页布局 (layouts.action): 按顺序的布局元素, 每个元素按 templateId 显示; homeBannerModel 是另取的轮播图
 */
public class HomeWrap extends BaseBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * A long, so version numbers beyond the int range still fit. It reads 0 when never set.
		 */
		private long layoutVersion;
		private List<LayoutElement> layoutElementList;
		/**
		 * Not part of the layout list and stays null until assigned, so code drawing the layout
		 * must not assume it is present.
		 */
		private HomeBannerModel homeBannerModel;

		public long getLayoutVersion() {
			return layoutVersion;
		}

		public void setLayoutVersion(long layoutVersion) {
			this.layoutVersion = layoutVersion;
		}

		public List<LayoutElement> getLayoutElementList() {
			return layoutElementList;
		}

		public void setLayoutElementList(List<LayoutElement> layoutElementList) {
			this.layoutElementList = layoutElementList;
		}

		public HomeBannerModel getHomeBannerModel() {
			return homeBannerModel;
		}

		public void setHomeBannerModel(HomeBannerModel homeBannerModel) {
			this.homeBannerModel = homeBannerModel;
		}

		public static class LayoutElement {
			private String layoutType;
			/**
			 * An int, so a missing value reads as 0 rather than null. The element's display is
			 * chosen from this value.
			 */
			private int templateId;
			private String title;
			private String desc;
			private String tip;
			/**
			 * Stored apart from items, so nothing here keeps it equal to items.size(). Bound any
			 * loop by the list itself.
			 */
			private int itemSize;
			private String androidNavigateUrl;
			private List<Items> items;

			public String getLayoutType() {
				return layoutType;
			}

			public void setLayoutType(String layoutType) {
				this.layoutType = layoutType;
			}

			public int getTemplateId() {
				return templateId;
			}

			public void setTemplateId(int templateId) {
				this.templateId = templateId;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getDesc() {
				return desc;
			}

			public void setDesc(String desc) {
				this.desc = desc;
			}

			public String getTip() {
				return tip;
			}

			public void setTip(String tip) {
				this.tip = tip;
			}

			public int getItemSize() {
				return itemSize;
			}

			public void setItemSize(int itemSize) {
				this.itemSize = itemSize;
			}

			public String getAndroidNavigateUrl() {
				return androidNavigateUrl;
			}

			public void setAndroidNavigateUrl(String androidNavigateUrl) {
				this.androidNavigateUrl = androidNavigateUrl;
			}

			public List<Items> getItems() {
				return items;
			}

			public void setItems(List<Items> items) {
				this.items = items;
			}

			/**
			 * One entry inside an element. Its navigate URL is separate from the element's own.
			 */
			public static class Items {
				private String title;
				private String androidNavigateUrl;
				private Images images;

				public String getTitle() {
					return title;
				}

				public void setTitle(String title) {
					this.title = title;
				}

				public String getAndroidNavigateUrl() {
					return androidNavigateUrl;
				}

				public void setAndroidNavigateUrl(String androidNavigateUrl) {
					this.androidNavigateUrl = androidNavigateUrl;
				}

				public Images getImages() {
					return images;
				}

				public void setImages(Images images) {
					this.images = images;
				}

				/**
				 * Four icon URLs: default and hd, each in a plain and a selected state. Any of
				 * them is null if it was not supplied.
				 */
				public static class Images {
					private String default_icon;
					private String default_selected_icon;
					private String hd_icon;
					private String hd_selected_icon;

					public String getDefault_icon() {
						return default_icon;
					}

					public void setDefault_icon(String default_icon) {
						this.default_icon = default_icon;
					}

					public String getDefault_selected_icon() {
						return default_selected_icon;
					}

					public void setDefault_selected_icon(String default_selected_icon) {
						this.default_selected_icon = default_selected_icon;
					}

					public String getHd_icon() {
						return hd_icon;
					}

					public void setHd_icon(String hd_icon) {
						this.hd_icon = hd_icon;
					}

					public String getHd_selected_icon() {
						return hd_selected_icon;
					}

					public void setHd_selected_icon(String hd_selected_icon) {
						this.hd_selected_icon = hd_selected_icon;
					}
				}
			}
		}
	}
}
