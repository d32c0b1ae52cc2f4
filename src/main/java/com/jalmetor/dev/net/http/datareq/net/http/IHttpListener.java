package com.jalmetor.dev.net.http.datareq.net.http;

/**
 *         HTTP网络连接回调
 *         
 */
public interface IHttpListener {

    /**
     * HTTP连接异常回调
     * 
     * @param responseCode HTTP Status Code
     * @param exception exception
     */
    void onError(int responseCode, String exception);

    /**
     * 取消HTTP连接回调
     */
    void canceledCallback();

    /**
     * 暂停HTTP连接回调
     */
    void pausedCallback();

    /**
     * 断点下载回调: 开始下载
     */
    void startDownloadCallback();

    /**
     * 断点下载回调: 下载进度
     */
    void onProgressChanged(long getLength, long totalLength);

    /**
     * 断点下载回调: 下载成功
     */
    void successDownloadCallback();

}
