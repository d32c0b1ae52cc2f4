/* Stand-in for Umeng Social's (4.x) WeiXinShareContent: the content shared to a WeChat friend. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
