/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.jalmetor.dev.net.http.datareq.util;

/**
 * 解析服务器返回数据出错
 */
public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }
}
