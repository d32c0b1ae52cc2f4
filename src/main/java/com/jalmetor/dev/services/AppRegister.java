/*
 * Broadcast receiver that, for each broadcast it gets, creates a WeChat open SDK API object for
 * the given context and registers the app id with it.
 */
package com.jalmetor.dev.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    static Boolean isNetworkAvaiable;
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }
}
