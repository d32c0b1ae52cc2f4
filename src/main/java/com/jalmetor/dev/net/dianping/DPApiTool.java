/*
 * Builds a signed query string. The parameters are sorted once, and the same order feeds both the
 * signature text and the query, which starts with appkey and sign.
 */
package com.jalmetor.dev.net.dianping;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 大众点评开放平台的签名查询串: sign = SHA1(appKey + 按参数名排序的"名值" + appSecret) 的大写十六进制
 */
public class DPApiTool {

    public static String getUrlEncodedQueryString(String appKey, String secret, Map<String, String> paramMap) {
        // TreeMap orders keys by String natural order, so {b=2,a=1} with appKey "k" and secret "s"
        // signs "ka1b2s". A null key throws here.
        Map<String, String> sorted = new TreeMap<String, String>(paramMap);
        StringBuilder signSource = new StringBuilder(appKey);
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            signSource.append(entry.getKey()).append(entry.getValue());
        }
        signSource.append(secret);
        StringBuilder query = new StringBuilder();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signSource.toString().getBytes("UTF-8"));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                // %02X writes each byte as two upper-case hex digits, giving 40 characters for the
                // 20-byte SHA-1 digest.
                sign.append(String.format("%02X", b));
            }
            query.append("appkey=").append(appKey).append("&sign=").append(sign);
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                // Values are signed raw but sent URL-encoded, so "a b" is signed as "a b" and sent
                // as "a+b".
                query.append('&').append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
