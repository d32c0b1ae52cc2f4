/*
 * Response bean whose data list holds one Src entry per file; each entry exposes only
 * clientFileUrl, and the other fields have no accessor here.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

/**
 * 服务器为待上传文件分配的位置: fileUrl 为上传时带回的路径, clientFileUrl 为上传后的访问地址
 */
public class SrcModel extends BaseBean {

	private List<Src> data;

	/**
	 * Returns the list object itself, null when nothing was filled.
	 */
	public List<Src> getData() {
		return data;
	}

	public static class Src {
		private String fileType;
		private String fileUrl;
		private String fileThumb;
		private String clientFileUrl;

		public String getClientFileUrl() {
			return clientFileUrl;
		}
	}
}
