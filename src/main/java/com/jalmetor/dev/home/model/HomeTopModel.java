/*
 * Carries one page of headline posts. data holds the post list and the number of the next page,
 * and each PostInfo carries its own attachment list. PostInfo also has type and pageNum, which are
 * plain settable ints kept beside the fields that come with each post.
 */
package com.jalmetor.dev.home.model;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

/**
 * 首页头条 (topics.action): 一页帖子和下一页页码; type 和 pageNum 由列表填写
 */
public class HomeTopModel extends BaseBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private List<PostInfo> newPostList;
		/**
		 * An int, so it reads 0 when it is absent or was never set.
		 */
		private int nextPageNumber;

		public List<PostInfo> getNewPostList() {
			return newPostList;
		}

		public void setNewPostList(List<PostInfo> newPostList) {
			this.newPostList = newPostList;
		}

		public int getNextPageNumber() {
			return nextPageNumber;
		}

		public void setNextPageNumber(int nextPageNumber) {
			this.nextPageNumber = nextPageNumber;
		}

		public static class PostInfo {
			private int id;
			private String title;
			private String menuName;
			private int viewNum;
			/**
			 * Kept as the server's text; no date parsing happens here.
			 */
			private String clientUpdateDate;
			private String postsShareUrl;
			/**
			 * A reference, so it is null for posts where it was never set. Each entry carries only
			 * a clientFileUrl.
			 */
			private List<PostsAttachment> postsAttachmentList;
			/**
			 * type and pageNum both default to 0. Set them on each post so that every item keeps
			 * its view type and the page it came from.
			 */
			private int type;
			private int pageNum;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getMenuName() {
				return menuName;
			}

			public void setMenuName(String menuName) {
				this.menuName = menuName;
			}

			public int getViewNum() {
				return viewNum;
			}

			public void setViewNum(int viewNum) {
				this.viewNum = viewNum;
			}

			public String getClientUpdateDate() {
				return clientUpdateDate;
			}

			public void setClientUpdateDate(String clientUpdateDate) {
				this.clientUpdateDate = clientUpdateDate;
			}

			public String getPostsShareUrl() {
				return postsShareUrl;
			}

			public void setPostsShareUrl(String postsShareUrl) {
				this.postsShareUrl = postsShareUrl;
			}

			public List<PostsAttachment> getPostsAttachmentList() {
				return postsAttachmentList;
			}

			public void setPostsAttachmentList(List<PostsAttachment> postsAttachmentList) {
				this.postsAttachmentList = postsAttachmentList;
			}

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public int getPageNum() {
				return pageNum;
			}

			public void setPageNum(int pageNum) {
				this.pageNum = pageNum;
			}

			public static class PostsAttachment {
				private String clientFileUrl;

				public String getClientFileUrl() {
					return clientFileUrl;
				}

				public void setClientFileUrl(String clientFileUrl) {
					this.clientFileUrl = clientFileUrl;
				}
			}
		}
	}
}
