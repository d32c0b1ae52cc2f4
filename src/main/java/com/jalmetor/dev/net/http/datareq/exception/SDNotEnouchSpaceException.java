/*
 * Checked exception that stores a caller-supplied text and returns it unchanged from getMessage,
 * in place of the superclass message.
 */
package com.jalmetor.dev.net.http.datareq.exception;

/**
 *         写入的文件超过SD卡剩余空间的异常
 *         
 */
public class SDNotEnouchSpaceException extends Exception {
    private String msg = null;

    public SDNotEnouchSpaceException(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
