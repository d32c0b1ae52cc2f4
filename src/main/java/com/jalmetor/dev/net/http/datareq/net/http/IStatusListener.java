package com.jalmetor.dev.net.http.datareq.net.http;

/**
 *         HTTP网络连接回调
 *         
 */
public interface IStatusListener {
    /**
     * HTTP连接异常回调
     * 
     * @param responseCode HTTP Status Code
     * @param exception exception
     */
    void onConnError(int responseCode, String exception);
    
    /**
     * 连接超时回调
     * 
     * @param responseCode HTTP Status Code
     * @param exception exception
     */
    void onTimeOut(int responseCode, String exception);
}
