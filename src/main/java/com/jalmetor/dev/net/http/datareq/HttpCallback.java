package com.jalmetor.dev.net.http.datareq;

/**
 * 回调
 */
public interface HttpCallback {
    /**
     * 执行成功
     *
     * @param value 返回值
     */
    void onSuccess(Object value);

    /**
     * 执行失败
     *
     * @param code 失败编码
     */
    void onFailed(String code);

}
