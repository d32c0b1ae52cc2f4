/* Stand-in for xUtils 2's HttpRequest (library not served): only the HTTP method enum that HttpUtils.send takes. */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    /**
     * xUtils' enum also lists HEAD, OPTIONS and other methods.
     */
    public enum HttpMethod { GET, POST, PUT, DELETE }
}
