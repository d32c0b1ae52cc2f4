/*
 * Parses the raw result once, in the constructor. A null input leaves both values null, and the
 * memo part is ignored.
 */
package com.jalmetor.dev.bean;

/**
 * 支付宝支付结果: 解析 PayTask.pay 返回的 "resultStatus={..};memo={..};result={..}"
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Status must be tested first because a resultStatus part also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    private static String value(String part, String key) {
        // Skips the key and the '=' after it, so "result={abc}" yields "abc"; a value without
        // braces is returned unchanged.
        String v = part.substring(key.length() + 1);
        return v.startsWith("{") && v.endsWith("}") ? v.substring(1, v.length() - 1) : v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
