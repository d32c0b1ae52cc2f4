/* Stand-in for Tencent location's TencentLocationRequest (a device, not rebuilt): the request level decides whether a fix carries place names. */
package com.tencent.map.geolocation;

public final class TencentLocationRequest {

    int requestLevel;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** Milliseconds between fixes; the stand-in delivers a single fix per request, so it changes nothing. */
    public TencentLocationRequest setInterval(long interval) {
        return this;
    }

    /** 0 (the default): coordinates only; above 0: the fix also carries nation, province, city, district, street and address. */
    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
