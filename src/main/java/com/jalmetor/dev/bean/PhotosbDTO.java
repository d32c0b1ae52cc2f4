/*
 * Declares four private strings and no methods, so no code in this class sets or reads them.
 */
package com.jalmetor.dev.bean;

/**
 * 服务器给简历照片分配的上传位置: 类型, 服务器路径, 扩展名, 访问地址 (随 10002 上传交回)
 */
public class PhotosbDTO {

	private String fileType;
	private String fileUrl;
	private String fileThumb;
	private String clientFileUrl;
}
