/* Stand-in for Umeng Social's (4.x) UMSsoHandler: a platform login handler; no platform login runs here, so results pass through. */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    /**
     * Ignores the result here, while the SDK's handler finishes the platform login with it.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
