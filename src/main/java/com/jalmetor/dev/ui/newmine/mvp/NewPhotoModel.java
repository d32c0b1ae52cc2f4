/*
 * Holds the album reply: BaseBean's status and message, plus a list of photos, each with an
 * attachment id, a clientFileUrl and an uploadFileUrl exactly as returned.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

/**
 * 个人相册接口返回: 照片列表
 */
public class NewPhotoModel extends BaseBean {

	private List<PhotoInfo> data;

	public List<PhotoInfo> getData() {
		return data;
	}

	public static class PhotoInfo {
		private int attachmentId;
		private String clientFileUrl;
		private String uploadFileUrl;

		public int getAttachmentId() {
			return attachmentId;
		}

		public String getClientFileUrl() {
			return clientFileUrl;
		}

		public String getUploadFileUrl() {
			return uploadFileUrl;
		}
	}
}
