/*
 * Shared integer codes for the HTTP layer, plus timeouts in milliseconds: 10 s for read and
 * connect, 30 s for uploads.
 */
package com.jalmetor.dev.net.http.datareq;

public class Constant {

	// 返回msg内容
	public static final int RETURN_JSONOBJECT = 300;
	
	public static final int MAX_READ_TIMEOUT = 10000;
	


	public static final int MAX_CONNECTION_TIMEOUT = 10000; // 10 seconds

	// 网络连接失败
	public static final int NETWORK_ERROR = 500;
	
	/**
	 * http请求超时处理
	 */
	public static final int NETWORK_TIMEOUT_ERROR = 520;
	/**
	 * 上传时间超时设置
	 */
	public static final int MAX_UPLOAD_TIMEOUT = 30000;


}
