/*
 * Checked exception whose getMessage returns exactly the text given to its constructor, or null if
 * null was passed.
 */
package com.jalmetor.dev.net.http.datareq.exception;

/**
 *         当SD卡无效时抛出此异常
 *         
 */
public class SDUnavailableException extends Exception {
    private String msg = null;

    public SDUnavailableException(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
