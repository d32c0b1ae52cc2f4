/* Stand-in for Umeng Social's (4.x) SinaSsoHandler: the Sina Weibo login handler. */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
