/* Stand-in for Umeng Social's (4.x) UMWXHandler: registers WeChat (friend or moments) as a share platform; sharing is not rebuilt. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    /**
     * The app id and secret are dropped here, while the SDK's handler uses them to reach WeChat.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
    }

    public void addToSocialSDK() {
    }
}
