/*
 * Builds a query for the find_businesses endpoint from paging and location values and issues it as
 * an HTTP GET through Request, whose outcome goes to the HttpCallback given at construction. The
 * constructor stores page, limit and coordinates. getDianPingData puts them, with fixed flags,
 * into a map. DPApiTool then turns that map, plus the app key and secret, into an encoded query
 * string that is appended to the domain and path.
 */
package com.jalmetor.dev.net.dianping;

import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.http.datareq.Request;

import java.util.HashMap;
import java.util.Map;

public class DPRequest {
    //应用对应的appKey
    private static String kDPAppKey = "YOUR_DIANPING_APP_KEY";
    //应用对应的appSecret
    private static String kDPAppSecret = "YOUR_DIANPING_APP_SECRET";
    //大众点评API的domain
    private static String kDPAPIDomain = "http://api.dianping.com/";
    /**
     * Default query values, used as given here until a constructor call assigns them.
     */
    private static String DPAPIVersion = "2.0";
    private static String latitude = "0.0";
    private static String longitude = "0.0";
    private static int curPage = 1;
    private static int limit = 20;

    private HttpCallback callback;

    /**
     * page and pageNum become the page and limit query values; latitude and longitude are passed
     * through as the caller's strings.
     */
    public DPRequest(int page, int pageNum, String latitude, String longitude, HttpCallback callback) {
        this.curPage = page;
        this.limit = pageNum;
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = callback;
    }


    // 获取大众点评数据
    public void getDianPingData() {

        //定义查询参数,用来生成带签名的查询参数字符串
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Every value must be a String in this map, so the ints are converted below; page 3 with
        // pageNum 20 becomes "3" and "20".
        paramsMap.put("latitude", latitude);
        paramsMap.put("longitude", longitude);
        paramsMap.put("page", curPage + "");
        paramsMap.put("offset_type", 0 + "");
        paramsMap.put("limit", limit + "");
        paramsMap.put("has_coupon", 0 + "");
        paramsMap.put("has_deal", 0 + "");

        //创建http请求,请求方法名为find_businesses
        String resultString = kDPAPIDomain + "v1/business/find_businesses?" + DPApiTool.getUrlEncodedQueryString(kDPAppKey, kDPAppSecret, paramsMap);
        // The callback passed to the constructor is the one handed on to Request, so the caller's
        // handler receives the result of this GET.
        Request request = new Request(callback, false);
        request.httpGetRequest(resultString);
    }
}
