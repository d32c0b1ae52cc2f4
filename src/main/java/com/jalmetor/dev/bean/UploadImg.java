/*
 * Write-only upload descriptor: the three string fields have setters but no getters, so nothing in
 * this class reads them back.
 */
package com.jalmetor.dev.bean;

/**
 * 待上传的一个文件: 类型 (0 图片), 服务器路径 (新文件为空), 扩展名
 */
public class UploadImg {

	private String fileType;
	private String fileUrl;
	private String fileThumb;

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFileThumb(String fileThumb) {
		this.fileThumb = fileThumb;
	}
}
