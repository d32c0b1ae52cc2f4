/* Stand-in for xUtils 2's HttpException (library not served): an HTTP status or an I/O failure reported by HttpUtils. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /** A non-2xx answer: the message reads "code message", e.g. "404 Not Found". */
    public HttpException(int code, String message) {
        super(code + " " + message);
    }

    /** A request that failed before an answer came (connection refused, timeout, file error). */
    public HttpException(Throwable cause) {
        super(cause);
    }
}
