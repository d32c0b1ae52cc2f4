/* Stand-in for Umeng Social's (4.x) share platforms: the platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ
}
