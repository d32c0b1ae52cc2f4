/*
 * Adds a progress report, giving total and current amounts and an upload flag, to HttpCallback.
 */
package com.jalmetor.dev.net.http.datareq;

public interface HttpProgressCallback extends HttpCallback {
	 /**
     * 加载进度
     * 
     * @param current 当前进度
     */
	void onLoading(long total, long current, boolean isUploading);

}
