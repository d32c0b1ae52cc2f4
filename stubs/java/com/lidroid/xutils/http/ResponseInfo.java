/* Stand-in for xUtils 2's ResponseInfo (library not served): the result of an HttpUtils call (body text or downloaded file). */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /**
     * Only the result is kept; xUtils' ResponseInfo also carries the status code and headers.
     */
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
