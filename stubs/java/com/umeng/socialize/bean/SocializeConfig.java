/* Stand-in for Umeng Social's (4.x) SocializeConfig: keeps the SSO handler the app registers. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private UMSsoHandler ssoHandler;

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }

    /** No platform login is started by this stand-in, so no activity result is ever its own: the handler is returned for any code. */
    public UMSsoHandler getSsoHandler(int code) {
        return ssoHandler;
    }
}
