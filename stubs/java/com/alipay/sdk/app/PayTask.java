/*
 * Stand-in for the Alipay SDK's PayTask (library not served; the payment service can't be rebuilt): pay() answers
 * as Alipay does when the user leaves the cashier without paying (resultStatus 6001), unless a test has set the
 * next answer with answerNext (e.g. "9000", paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String next;

    public PayTask(Activity activity) {
    }

    /** The result status the next pay() answers. */
    public static synchronized void answerNext(String resultStatus) {
        next = resultStatus;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = next == null ? "6001" : next;
            next = null;
        }
        return "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "" : "用户中途取消") + "};result={}";
    }
}
